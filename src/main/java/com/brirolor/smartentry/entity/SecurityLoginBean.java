/*
 * Holds the result of a guard login: a session token plus a nested guard record. Both are read
 * only through getters, since neither class has setters or constructors, so the fields are filled
 * from outside. Both classes override toString to print a short form.
 */
package com.brirolor.smartentry.entity;

/**
 * Data of the guard login: the token of the session and the guard's record.
 */
public class SecurityLoginBean {
    private String Token;
    private DGuardHouse GuardHouse;

    public String getToken() {
        return Token;
    }

    public DGuardHouse getGuardHouse() {
        return GuardHouse;
    }

    @Override
    public String toString() {
        // Prints the token, and the guard through DGuardHouse.toString, which prints null when
        // GuardHouse is null.
        return "SecurityLoginBean{Token='" + Token + "', GuardHouse=" + GuardHouse + '}';
    }

    /**
     * A guard: account and contact data, the call-service accounts, and whether the guard is
     * approved and may take calls in the app.
     */
    public static class DGuardHouse {
        private String ID;
        private String Account;
        private String Name;
        private String Mobile;
        private String HeadImage;
        /**
         * TalkAccount and TalkPassword form one pair of call-service credentials, and YZX_UserID
         * and YZX_PWD another; the getters return them as stored.
         */
        private String TalkAccount;
        private String TalkPassword;
        private String YZX_UserID;
        private String YZX_PWD;
        /**
         * Read through isAudited() and isAppTalkable(), not through accessors named after the
         * capitalised fields.
         */
        private boolean IsAudited;
        private boolean AppTalkable;

        public String getID() {
            return ID;
        }

        public String getAccount() {
            return Account;
        }

        public String getName() {
            return Name;
        }

        public String getMobile() {
            return Mobile;
        }

        public String getHeadImage() {
            return HeadImage;
        }

        public String getTalkAccount() {
            return TalkAccount;
        }

        public String getTalkPassword() {
            return TalkPassword;
        }

        public String getYZX_UserID() {
            return YZX_UserID;
        }

        public String getYZX_PWD() {
            return YZX_PWD;
        }

        public boolean isAudited() {
            return IsAudited;
        }

        public boolean isAppTalkable() {
            return AppTalkable;
        }

        @Override
        public String toString() {
            // Prints only the ID, account, name and the two flags; the mobile, head image and both
            // credential pairs are left out of the text.
            return "DGuardHouse{ID='" + ID + "', Account='" + Account + "', Name='" + Name
                    + "', IsAudited=" + IsAudited + ", AppTalkable=" + AppTalkable + '}';
        }
    }
}
