/*
 * Resume data filled by deserialization and read through getters only. Every field is a String,
 * age included, so numbers must be parsed by the reader. Certificate images come as nested
 * ImageBean entries with an id and a url.
 */
package com.obrenia.sanliuser.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's resume with its certificate images.
 */
public class ResumeBean implements Serializable {
    /**
     * A fixed serialVersionUID lets Java serialization read copies written before fields were
     * added, as long as the id stays the same.
     */
    private static final long serialVersionUID = 1L;

    private String avatar;
    private String userName;
    private String age;
    private String mobile;
    private String email;
    private String regionId;
    private String regionInfo;
    private String cityId;
    private String cityInfo;
    private String nationInfo;
    private String schoolName;
    private String educationInfo;
    private String disciplineInfo;
    private String situationInfo;
    private String honorInfo;
    private String skillInfo;
    /**
     * This is ResumeBean.ImageBean, not the com.obrenia.sanliuser.bean.ImageBean that
     * ReleaseActivity builds; the imports decide which one a file gets.
     */
    private List<ImageBean> imageList;

    public String getAvatar() {
        return avatar;
    }

    public String getUserName() {
        return userName;
    }

    public String getAge() {
        return age;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getRegionInfo() {
        return regionInfo;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityInfo() {
        return cityInfo;
    }

    public String getNationInfo() {
        return nationInfo;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getEducationInfo() {
        return educationInfo;
    }

    public String getDisciplineInfo() {
        return disciplineInfo;
    }

    public String getSituationInfo() {
        return situationInfo;
    }

    public String getHonorInfo() {
        return honorInfo;
    }

    public String getSkillInfo() {
        return skillInfo;
    }

    public List<ImageBean> getImageList() {
        return imageList;
    }

    /**
     * Static and Serializable itself, so each entry serializes along with the resume; like its
     * outer class it has no setters.
     */
    public static class ImageBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String id;
        private String url;

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }
    }
}
