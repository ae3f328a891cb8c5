/*
 * The device's location fix for the screens that bind this service. The device can't be had here: a fix
 * comes from the settings (Java system properties) beanlife.location.lat, beanlife.location.lng,
 * beanlife.location.name, beanlife.location.city, beanlife.location.cityCode and
 * beanlife.location.district; without a latitude and longitude, locating fails. The answer reaches the
 * notice listener on the main thread.
 */
package com.fenvitia.BeanLife.base.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.fenvitia.BeanLife.data.bean.LocationBean;

public class LocationService extends Service {

    public interface onLocationNoticeListener {
        void locationSuccess(LocationBean locationBean);

        void locationFail();
    }

    /**
     * A bound client gets this object in onServiceConnected; through it the client sets the
     * listener via getService and then calls startLocation.
     */
    public class LocationBinder extends Binder {
        public LocationService getService() {
            return LocationService.this;
        }

        public void startLocation() {
            LocationService.this.startLocation();
        }
    }

    private final LocationBinder binder = new LocationBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read on the main thread when the posted answer runs, not when startLocation is called; if it
     * is null at that moment, the answer is dropped.
     */
    private onLocationNoticeListener noticeListener;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void setNoticeListener(onLocationNoticeListener listener) {
        noticeListener = listener;
    }

    public void startLocation() {
        // The settings are read on the calling thread at call time; only the delivery to the
        // listener waits for the main thread.
        final LocationBean fix = readFix();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (noticeListener == null) {
                    return;
                }
                if (fix == null) {
                    // A missing or unparsable fix reaches the listener as locationFail, with no
                    // reason attached.
                    noticeListener.locationFail();
                } else {
                    noticeListener.locationSuccess(fix);
                }
            }
        });
    }

    /**
     * Returns null when either coordinate is missing or does not parse, for example lat "31.2"
     * with lng "abc".
     */
    private static LocationBean readFix() {
        String lat = System.getProperty("beanlife.location.lat");
        String lng = System.getProperty("beanlife.location.lng");
        if (lat == null || lng == null) {
            return null;
        }
        LocationBean bean = new LocationBean();
        try {
            bean.setLat(Double.parseDouble(lat));
            bean.setLng(Double.parseDouble(lng));
        } catch (NumberFormatException e) {
            return null;
        }
        // The name, city, city code and district are optional; they default to empty strings and
        // never make locating fail.
        bean.setLocation(System.getProperty("beanlife.location.name", ""));
        bean.setCity(System.getProperty("beanlife.location.city", ""));
        bean.setCityCode(System.getProperty("beanlife.location.cityCode", ""));
        bean.setDistrict(System.getProperty("beanlife.location.district", ""));
        return bean;
    }
}
