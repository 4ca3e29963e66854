package com.valvaza.news.mctlogin.param;

/**
 * 第三方登录的参数 (home/third_party_login).
 */
public class ThreeLoginEntity {

    /**
     * The body of a third-party login, in the names of the mvvm ParamThreeLogin: member_name is the account's id at
     * the platform, member_type the platform (login id).
     */
    public static class ThreeLoginBean {
        private String email;
        private String member_name;
        private String nick_name;
        private String head_img;
        private String member_introduction;
        private int member_gender;
        private String member_birthdate;
        private String member_location;
        private int member_type;

        public ThreeLoginBean(String member_name, String nick_name, String head_img, String member_introduction,
                              int member_gender, String member_birthdate, String member_location, int member_type) {
            this.member_name = member_name;
            this.nick_name = nick_name;
            this.head_img = head_img;
            this.member_introduction = member_introduction;
            this.member_gender = member_gender;
            this.member_birthdate = member_birthdate;
            this.member_location = member_location;
            this.member_type = member_type;
        }

        public String getMember_name() {
            return member_name;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }
}
