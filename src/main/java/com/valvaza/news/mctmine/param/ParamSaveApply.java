/*
 * Carries an applicant's details in final fields that the constructor sets once. There are no
 * getters or setters, so the values can only be read reflectively, for example by a serializer
 * that reads fields.
 */
package com.valvaza.news.mctmine.param;

/**
 * 自媒体申请: the applicant's details.
 */
public class ParamSaveApply {
    private final String name;
    private final String identityNum;
    private final int identityType;
    private final String mobile;
    private final int age;
    private final String email;
    private final String residence;
    private final int isPublicity;
    private final String originalImage;

    /**
     * Three of the nine parameters are ints and several are adjacent Strings. Passing two
     * same-typed arguments in the wrong order still compiles and silently stores swapped values.
     */
    public ParamSaveApply(String name, String identityNum, int identityType, String mobile, int age, String email,
                          String residence, int isPublicity, String originalImage) {
        this.name = name;
        this.identityNum = identityNum;
        this.identityType = identityType;
        this.mobile = mobile;
        this.age = age;
        this.email = email;
        this.residence = residence;
        this.isPublicity = isPublicity;
        this.originalImage = originalImage;
    }
}
