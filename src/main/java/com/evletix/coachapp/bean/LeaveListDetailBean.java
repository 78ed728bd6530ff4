/*
 * Detail of one member leave record: data carries the card, leave period, length, kind and note.
 */
package com.evletix.coachapp.bean;

import com.evletix.coachapp.base.BaseBean;

/**
 * 会员请假记录详情
 */
public class LeaveListDetailBean extends BaseBean {

    /**
     * Null when the response has no data object, and getData then returns null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * leave_length and leave_property are ints that read 0 when unset; the String fields read
         * null.
         */
        private int leave_length;
        private String member_card;
        private String card_number;
        private int leave_property;
        /**
         * Times stay as the strings received; nothing here parses them or checks the order of
         * start and end.
         */
        private String leave_start_time;
        private String leave_end_time;
        private String note;

        public int getLeave_length() {
            return leave_length;
        }

        public String getMember_card() {
            return member_card;
        }

        public String getCard_number() {
            return card_number;
        }

        public int getLeave_property() {
            return leave_property;
        }

        public String getLeave_start_time() {
            return leave_start_time;
        }

        public String getLeave_end_time() {
            return leave_end_time;
        }

        public String getNote() {
            return note;
        }
    }
}
