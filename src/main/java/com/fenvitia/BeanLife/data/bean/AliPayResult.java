package com.fenvitia.BeanLife.data.bean;

import java.util.Map;

/**
 * The answer of Alipay's PayTask.payV2, read from its map: resultStatus ("9000" paid, "8000" in
 * progress, "4000" failed, "6001" cancelled, "6002" network error), result and memo.
 */
public class AliPayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public AliPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
