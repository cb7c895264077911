package com.iqiyi.iig.shai.scan.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Parts of the AR recognition answer.
 */
public class ARResponse {

    /**
     * A work a recognized star appears in: its id, channel, title, and the characters and roles
     * the star plays in it.
     */
    public static class Publication {
        public long id;
        public int channel;
        public String title;
        public List<String> characters = new ArrayList<>();
        public List<String> roles = new ArrayList<>();
    }
}
