/*
 * Reads a text file from the app's assets as UTF-8 and returns all of its lines joined together.
 * On an IOException it prints the stack trace and returns whatever was read so far, which may be
 * an empty string.
 */
package com.fenvitia.BeanLife.base.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class JsonUtils {

    public static String getJson(Context context, String fileName)
    {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        BufferedReader bf = null;
        try
        {
            bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName), "utf-8"));
            String line;
            while ((line = bf.readLine()) != null)
            {
                // readLine strips each line terminator and nothing is added back, so a multi-line
                // JSON file becomes one line.
                stringBuilder.append(line);
            }
            bf.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
