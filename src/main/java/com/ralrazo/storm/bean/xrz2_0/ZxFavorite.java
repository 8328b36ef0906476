/*
 * Holds a single record of nineteen boxed fields in a mutable bean. Callers fill it either through
 * the all-field constructor or field by field through setters, and read it back through the
 * matching getter for each field. No method validates, converts or relates fields, and every field
 * stays null until assigned. The class defines no equals or hashCode, so two instances with
 * identical fields compare unequal and act as distinct keys in hash-based collections.
 */
package com.ralrazo.storm.bean.xrz2_0;

public class ZxFavorite {

    /**
     * Long, unlike the Integer ids beside it, so values beyond 2147483647 fit here but not in
     * baseInfoId or motifId.
     */
    private Long id;

    private Integer baseInfoId;

    private Integer motifType;

    private String motifTitle;
    private String dayDescription;
    private Integer motifId;
    /**
     * Start and end times are kept as unparsed Strings, so no format or order between them is
     * checked; an endTime earlier than startTime is stored as given.
     */
    private String startTime;
    private String endTime;
    /**
     * Notification times are Integers, a different type from the String times above, and nothing
     * converts between the two.
     */
    private Integer startNotiTime;
    private Integer endNotiTime;
    /**
     * Boxed Boolean that may be null; unboxing getIsShowAlarm() into a boolean throws
     * NullPointerException when it was never set.
     */
    private Boolean isShowAlarm;
    private Integer favourNum;
    /**
     * An Integer rather than a Boolean, so any int value or null is accepted, not just two states.
     */
    private Integer isPublish;
    private String shareTitle;
    private String shareBrifContent;
    private Integer stockIdRec;
    private String stockCodeRec;
    private String stockNameRec;

    private String content;

    /**
     * Leaves all nineteen fields null, for callers that populate the bean through setters.
     */
    public ZxFavorite() {
    }

    /**
     * Sets only id; the other eighteen fields stay null.
     */
    public ZxFavorite(Long id) {
        this.id = id;
    }

    /**
     * Assigns every field in parameter order. Many neighbouring parameters share a type, so
     * swapping arguments such as startTime and endTime, or startNotiTime and endNotiTime, still
     * compiles and silently stores them in the wrong fields.
     */
    public ZxFavorite(Long id, Integer baseInfoId, Integer motifType,
            String motifTitle, String dayDescription, Integer motifId,
            String startTime, String endTime, Integer startNotiTime,
            Integer endNotiTime, Boolean isShowAlarm, Integer favourNum,
            Integer isPublish, String shareTitle, String shareBrifContent,
            Integer stockIdRec, String stockCodeRec, String stockNameRec,
            String content) {
        this.id = id;
        this.baseInfoId = baseInfoId;
        this.motifType = motifType;
        this.motifTitle = motifTitle;
        this.dayDescription = dayDescription;
        this.motifId = motifId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.startNotiTime = startNotiTime;
        this.endNotiTime = endNotiTime;
        this.isShowAlarm = isShowAlarm;
        this.favourNum = favourNum;
        this.isPublish = isPublish;
        this.shareTitle = shareTitle;
        this.shareBrifContent = shareBrifContent;
        this.stockIdRec = stockIdRec;
        this.stockCodeRec = stockCodeRec;
        this.stockNameRec = stockNameRec;
        this.content = content;
    }

    public Integer getBaseInfoId() {
        return baseInfoId;
    }

    public String getContent() {
        return content;
    }

    public String getDayDescription() {
        return dayDescription;
    }

    public Integer getEndNotiTime() {
        return endNotiTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public Integer getFavourNum() {
        return favourNum;
    }

    public Long getId() {
        return id;
    }

    public Integer getIsPublish() {
        return isPublish;
    }

    public Boolean getIsShowAlarm() {
        return isShowAlarm;
    }

    public Integer getMotifId() {
        return motifId;
    }

    public String getMotifTitle() {
        return motifTitle;
    }

    public Integer getMotifType() {
        return motifType;
    }

    public String getShareBrifContent() {
        return shareBrifContent;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public Integer getStartNotiTime() {
        return startNotiTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStockCodeRec() {
        return stockCodeRec;
    }

    public Integer getStockIdRec() {
        return stockIdRec;
    }

    public String getStockNameRec() {
        return stockNameRec;
    }

    /**
     * Setters assign without checks; passing null returns a field to its unset state.
     */
    public void setBaseInfoId(Integer baseInfoId) {
        this.baseInfoId = baseInfoId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDayDescription(String dayDescription) {
        this.dayDescription = dayDescription;
    }

    public void setEndNotiTime(Integer endNotiTime) {
        this.endNotiTime = endNotiTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFavourNum(Integer favourNum) {
        this.favourNum = favourNum;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsPublish(Integer isPublish) {
        this.isPublish = isPublish;
    }

    public void setIsShowAlarm(Boolean isShowAlarm) {
        this.isShowAlarm = isShowAlarm;
    }

    public void setMotifId(Integer motifId) {
        this.motifId = motifId;
    }

    public void setMotifTitle(String motifTitle) {
        this.motifTitle = motifTitle;
    }

    public void setMotifType(Integer motifType) {
        this.motifType = motifType;
    }

    public void setShareBrifContent(String shareBrifContent) {
        this.shareBrifContent = shareBrifContent;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setStartNotiTime(Integer startNotiTime) {
        this.startNotiTime = startNotiTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStockCodeRec(String stockCodeRec) {
        this.stockCodeRec = stockCodeRec;
    }

    public void setStockIdRec(Integer stockIdRec) {
        this.stockIdRec = stockIdRec;
    }

    public void setStockNameRec(String stockNameRec) {
        this.stockNameRec = stockNameRec;
    }

}
