/*
 * Data holder for game resources: two web URLs plus a list of zip archives. Each archive has a
 * checksum, a download URL, a flag for auto-download on 4G, a game URL and a delete flag. Only
 * getters and setters are shown here; the fields are filled in and read elsewhere.
 */
package com.velreren.video.child.download.bean;

import java.util.List;

public class DownloadGameZipBean {
    private    String web_game_voice_url;
    private    String  web_game_pet_url;
    private List<Zips> zips;

    public String getWeb_game_pet_url() {
        return web_game_pet_url;
    }

    public String getWeb_game_voice_url() {
        return web_game_voice_url;
    }

    public List<Zips> getZips() {
        return zips;
    }

    public void setWeb_game_pet_url(String web_game_pet_url) {
        this.web_game_pet_url = web_game_pet_url;
    }

    public void setWeb_game_voice_url(String web_game_voice_url) {
        this.web_game_voice_url = web_game_voice_url;
    }

    public void setZips(List<Zips> zips) {
        this.zips = zips;
    }

    /**
     * An inner class rather than a static one, so each Zips instance belongs to an enclosing
     * DownloadGameZipBean.
     */
    public   class Zips {
       private String md5;
       private String zipUrl;
       private  boolean autoDownloadIn4G;
       private String gameUrl;
        /**
         * Starts as true; only setShouldDelete(false) clears it.
         */
        private boolean isShouldDelete=true;

        public String getMd5() {
            return md5;
        }

        public String getZipUrl() {
            return zipUrl;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setZipUrl(String zipUrl) {
            this.zipUrl = zipUrl;
        }

        public boolean getAutoDownloadIn4G() {
            return autoDownloadIn4G;
        }

        public void setAutoDownloadIn4G(boolean autoDownloadIn4G) {
            this.autoDownloadIn4G = autoDownloadIn4G;
        }

        public String getGameUrl() {
            return gameUrl;
        }

        public void setGameUrl(String gameUrl) {
            this.gameUrl = gameUrl;
        }

        public boolean isShouldDelete() {
            return isShouldDelete;
        }

        public void setShouldDelete(boolean shouldDelete) {
            isShouldDelete = shouldDelete;
        }
    }
}
