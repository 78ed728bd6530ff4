/*
 * The coach's own profile: data holds the name, nickname, venue, signature and picture value, all
 * as strings.
 */
package com.evletix.coachapp.bean;

import com.evletix.coachapp.base.BaseBean;

/**
 * 我的-个人资料
 */
public class MineBean extends BaseBean {

    /**
     * Null when the response has no data object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String nickname;
        private String venue;
        private String signature;
        /**
         * Unset String fields here read null, not an empty string, so display code sees null.
         */
        private String pic;

        public String getName() {
            return name;
        }

        public String getNickname() {
            return nickname;
        }

        public String getVenue() {
            return venue;
        }

        public String getSignature() {
            return signature;
        }

        public String getPic() {
            return pic;
        }
    }
}
