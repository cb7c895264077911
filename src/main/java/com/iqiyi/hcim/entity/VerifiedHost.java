/*
 * Holds the parsed answer to a host check: a validity flag from "valid" and an address list from
 * "hosts", both set by fill through chainable setters.
 */
package com.iqiyi.hcim.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VerifiedHost {

    private boolean mIsVerify;
    private List<String> mIpList;


    public static VerifiedHost fill(JSONObject json) {

        VerifiedHost host = new VerifiedHost();

        if (!json.isNull("valid")) {
            host.setVerify(json.optBoolean("valid"));
        }

        if (!json.isNull("hosts")) {
            host.setIpList(fillHosts(json.optJSONArray("hosts")));
        }


        return host;
    }

    /**
     * Returns null for a null or empty array, so callers see null rather than an empty list when
     * no hosts came back. Otherwise entries keep the array's order, each read through optString.
     */
    private static List<String> fillHosts(JSONArray jsonArray) {

        if (jsonArray != null) {

            List<String> hosts = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {

                String host = jsonArray.optString(i);
                hosts.add(host);
            }

            return hosts.isEmpty() ? null : hosts;
        }

        return null;

    }



    public List<String> getIpList() {
        return mIpList;
    }

    public boolean isVerify() {
        return mIsVerify;
    }

    public VerifiedHost setIpList(List<String> ipList) {
        mIpList = ipList;
        return this;
    }

    public VerifiedHost setVerify(boolean verify) {
        mIsVerify = verify;
        return this;
    }
}
