/*
 * Holds one motif's display data and counters and lets Android pass it between components as a
 * Parcelable. writeToParcel flattens the fields in a fixed order, replacing most nulls with zero
 * or an empty string. The Parcel constructor, reached through CREATOR, reads them back in that
 * same order. getUpdateNumber is the only derived value: it adds gdNum and zxNum and caps the sum
 * at 99.
 */
package com.ralrazo.storm.bean.xrz2_0;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * 专题对象实体类
 */
public class MotifInfoBean implements Parcelable {
    private Long id;//主键
    private Integer iid = 0;//专题id
    private String name = "";//专题名称
    private Double index = 0d;//指数
    private Double weekIndex = 0d;//周指数
    private String imgName = "";//图片名称
    private String imgBaseUrl = "";//图片所在服务器文件夹地址
    private String motifComment = "";//专题标语
    private Integer motifAdvance = 0;//升降级方法
    private Integer collectNum = 0;//关注人数
    private String timeDesc = "";//时间描述
    private String infoIds = "";//信息id集合
    private Integer commid = 0;//评论数量
    private Boolean isFavour = false;//是否关注
    private Date addTime = null;//添加时间
    private Integer gdNum = 0;//专题升/降级提醒
    private Integer zxNum = 0;//专题资讯更新

    public MotifInfoBean() {
    }

    /**
     * Sets only id; every other field keeps its declared default of zero, an empty string, false
     * or null.
     */
    public MotifInfoBean(Long id) {
        this.id = id;
    }

    public MotifInfoBean(Long id, Integer iid, String name, Double index, Double weekIndex, String imgName, String imgBaseUrl, String motifComment, Integer motifAdvance, Integer collectNum, String timeDesc, String infoIds, Integer commid, Boolean isFavour, Date addTime, Integer gdNum, Integer zxNum) {
        this.id = id;
        this.iid = iid;
        this.name = name;
        this.index = index;
        this.weekIndex = weekIndex;
        this.imgName = imgName;
        this.imgBaseUrl = imgBaseUrl;
        this.motifComment = motifComment;
        this.motifAdvance = motifAdvance;
        this.collectNum = collectNum;
        this.timeDesc = timeDesc;
        this.infoIds = infoIds;
        this.commid = commid;
        this.isFavour = isFavour;
        this.addTime = addTime;
        this.gdNum = gdNum;
        this.zxNum = zxNum;
    }

    public Integer getGdNum() {
        return gdNum;
    }

    public void setGdNum(Integer gdNum) {
        this.gdNum = gdNum;
    }

    public Integer getZxNum() {
        return zxNum;
    }

    public void setZxNum(Integer zxNum) {
        this.zxNum = zxNum;
    }

    /**
     * Zero tells the Parcelable contract that the flattened data holds no special objects such as
     * file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public Date getAddTime() {
        return addTime;
    }

    public Integer getCollectNum() {
        return collectNum;
    }

    public Integer getCommid() {
        return commid;
    }

    public Long getId() {
        return id;
    }

    public Integer getIid() {
        return iid;
    }

    public String getImgBaseUrl() {
        return imgBaseUrl;
    }

    public String getImgName() {
        return imgName;
    }

    public Double getIndex() {
        return index;
    }

    public String getInfoIds() {
        return infoIds;
    }

    public Boolean getIsFavour() {
        return isFavour;
    }

    public Integer getMotifAdvance() {
        return motifAdvance;
    }

    public String getMotifComment() {
        return motifComment;
    }

    public String getName() {
        return name;
    }

    public String getTimeDesc() {
        return timeDesc;
    }

    /**
     * Returns gdNum plus zxNum, capped at 99, or 0 when either is null. For example, gdNum 3 and
     * zxNum 5 give 8; gdNum 70 and zxNum 45 give 115, which becomes 99; gdNum 3 with zxNum null
     * gives 0.
     */
    public int getUpdateNumber() {
        if (gdNum == null || zxNum == null) {
            return 0;
        }
        int number = gdNum + zxNum;
        return number > 99 ? 99 : number;
    }

    public Double getWeekIndex() {
        return weekIndex;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public void setCollectNum(Integer collectNum) {
        this.collectNum = collectNum;
    }

    public void setCommid(Integer commid) {
        this.commid = commid;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIid(Integer iid) {
        this.iid = iid;
    }

    public void setImgBaseUrl(String imgBaseUrl) {
        this.imgBaseUrl = imgBaseUrl;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public void setIndex(Double index) {
        this.index = index;
    }

    public void setInfoIds(String infoIds) {
        this.infoIds = infoIds;
    }

    public void setIsFavour(Boolean isFavour) {
        this.isFavour = isFavour;
    }

    public void setMotifAdvance(Integer motifAdvance) {
        this.motifAdvance = motifAdvance;
    }

    public void setMotifComment(String motifComment) {
        this.motifComment = motifComment;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimeDesc(String timeDesc) {
        this.timeDesc = timeDesc;
    }

    public void setWeekIndex(Double weekIndex) {
        this.weekIndex = weekIndex;
    }

    /**
     * Writes fifteen values whose order must match the Parcel constructor exactly, because Parcel
     * data carries no field names and any mismatch shifts every later read. id and addTime are not
     * written. Most fields are null-guarded, but iid and isFavour are unboxed directly and must be
     * non-null. name is written as is, so a null name travels as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(iid);
        dest.writeString(name);
        dest.writeDouble(index == null ? 0d : index);
        dest.writeDouble(weekIndex == null ? 0d : weekIndex);
        dest.writeString(imgName == null ? "" : imgName);
        dest.writeString(imgBaseUrl == null ? "" : imgBaseUrl);
        dest.writeString(motifComment == null ? "" : motifComment);
        dest.writeInt(motifAdvance == null ? 0 : motifAdvance);
        dest.writeInt(collectNum == null ? 0 : collectNum);
        dest.writeString(timeDesc == null ? "" : timeDesc);
        dest.writeString(infoIds == null ? "" : infoIds);
        dest.writeInt(commid == null ? 0 : commid);
        // The Boolean travels as one byte, 1 for true and 0 for false, and the Parcel constructor
        // decodes it with the != 0 test.
        dest.writeByte((byte) (isFavour ? 1 : 0));
        dest.writeInt(gdNum == null ? 0 : gdNum);
        dest.writeInt(zxNum == null ? 0 : zxNum);
    }

    /**
     * Android looks up this public static field by name to rebuild instances from a Parcel, so it
     * must keep its name and modifiers.
     */
    public static final Parcelable.Creator<MotifInfoBean> CREATOR = new Creator<MotifInfoBean>() {
        @Override
        public MotifInfoBean createFromParcel(Parcel source) {
            return new MotifInfoBean(source);
        }

        @Override
        public MotifInfoBean[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Creator contract expects.
            return new MotifInfoBean[size];
        }
    };

    /**
     * Reads the values in the exact order writeToParcel wrote them. Null numbers were written as
     * zero, so a round trip turns them into 0 rather than null: a null collectNum, for example,
     * comes back as 0. id and addTime stay null here.
     */
    public MotifInfoBean(Parcel source) {
        iid = source.readInt();
        name = source.readString();
        index = source.readDouble();
        weekIndex = source.readDouble();
        imgName = source.readString();
        imgBaseUrl = source.readString();
        motifComment = source.readString();
        motifAdvance = source.readInt();
        collectNum = source.readInt();
        timeDesc = source.readString();
        infoIds = source.readString();
        commid = source.readInt();
        isFavour = source.readByte() != 0;
        gdNum = source.readInt();
        zxNum = source.readInt();
    }
}
