package com.ralrazo.storm.bean.xrz1_2;

/**
 * Base record for motifs and messages. Most fields are boxed, so getters can return null; unboxing
 * such a value to int or boolean throws NullPointerException.
 */
public class Zx {

	/**
	 * @uml.property name="motifType"
	 */
	private Integer motifType;

	/**
	 * @uml.property name="motifTitle"
	 */
	private String motifTitle;

	private String dayDescription;

	/**
	 * baseInfoId is a primitive int, so it reads 0 when never set and can never be null.
	 */
	public int getBaseInfoId() {
		return baseInfoId;
	}

	public void setBaseInfoId(int baseInfoId) {
		this.baseInfoId = baseInfoId;
	}

	/**
	 * 关联基类ID
	 */
	private int baseInfoId;

	/**
	 * 动机/消息ID
	 * 
	 * @uml.property name="motifId"
	 */
	private Integer motifId = 0;

	/**
	 * @uml.property name="id"
	 */
	private Long id;

	/**
	 * @uml.property name="isRead"
	 */
	private Boolean isRead;
	/**
	 * @uml.property name="startTime"
	 */
	private String startTime;
	/**
	 * @uml.property name="endTime"
	 */
	private String endTime;
	/**
	 * @uml.property name="startNotiTime"
	 */
	private Integer startNotiTime = 0;
	/**
	 * @uml.property name="endNotiTime"
	 */
	private Integer endNotiTime = 0;
	/**
	 * @uml.property name="isShowAlarm"
	 */
	private Boolean isShowAlarm = false;
	/**
	 * @uml.property name="favourNum"
	 */
	private Integer favourNum = 0;
	/**
	 * @uml.property name="isPublish"
	 */
	private Integer isPublish;
	/**
	 * @uml.property name="shareTitle"
	 */
	private String shareTitle;
	/**
	 * @uml.property name="shareBrifContent"
	 */
	private String shareBrifContent;
	/**
	 * The stock*Rec fields are set only by the seven-argument and full constructors or by their
	 * setters; otherwise they are null.
	 */
	private Integer stockIdRec;
	private String stockCodeRec;
	private String stockNameRec;

	/**
	 * Construction
	 */
	public Zx() {
	}

	/**
	 * @param motifType_
	 * @param motifTitle_
	 * @param dayDescription_
	 * @param baseInfoId_
	 */
	public Zx(int motifType_, String motifTitle_, String dayDescription_,
			int baseInfoId_) {

		// motifId keeps its initial 0 here; id, isRead, isPublish, the time strings and the share
		// fields stay null.
		this.motifType = motifType_;
		this.motifTitle = motifTitle_;
		this.dayDescription = dayDescription_;
		this.baseInfoId = baseInfoId_;
		
	}
	
	public Zx(int motifType_, String motifTitle_, String dayDescription_,
			int baseInfoId_,int stockId,String stockCode,String stockName) {

		this.motifType = motifType_;
		this.motifTitle = motifTitle_;
		this.dayDescription = dayDescription_;
		this.baseInfoId = baseInfoId_;
		stockCodeRec=stockCode;
		// stockId is boxed here, so stockIdRec is never null after this constructor.
		stockIdRec=stockId;
		stockNameRec=stockName;
	
	}

	/**
	 * @param id
	 *            The unique ID for an object.
	 */
	public Zx(Long id) {
		// Only id is set. motifType, isRead and isPublish stay null, so unboxing their getters
		// throws.
		this.id = id;
	}

	/**
	 * @param id
	 * @param baseinfoId
	 * @param motifType
	 * @param motifTitle
	 * @param dayDescription
	 * @param motifId
	 * @param isRead
	 * @param startTime
	 * @param endTime
	 * @param startNotiTime
	 * @param endNotiTime
	 * @param isShowAlarm
	 * @param favourNum
	 * @param isPublish
	 * @param shareTitle
	 * @param shareBrifContent
	 * @param stockIdRec
	 * @param stockCodeRec
	 * @param stockNameRec
	 */
	public Zx(Long id, int baseinfoId, Integer motifType, String motifTitle,
			String dayDescription, Integer motifId, Boolean isRead,
			String startTime, String endTime, Integer startNotiTime,
			Integer endNotiTime, Boolean isShowAlarm, Integer favourNum,
			Integer isPublish, String shareTitle, String shareBrifContent,
			Integer stockIdRec,String stockCodeRec, String stockNameRec) {
		// Copies every argument as given, so null arguments replace the 0 and false defaults of
		// motifId, startNotiTime, endNotiTime, isShowAlarm and favourNum. Type comes after
		// baseinfoId here, not first as in the shorter constructors.
		this.id = id;
		this.baseInfoId = baseinfoId;
		this.motifType = motifType;
		this.motifTitle = motifTitle;
		this.dayDescription = dayDescription;
		this.motifId = motifId;
		this.isRead = isRead;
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
		

	}

	/**
	 * @uml.property name="dayDescription"
	 */
	public String getDayDescription() {
		return this.dayDescription;
	}

	/**
	 * @uml.property name="endNotiTime"
	 */
	public Integer getEndNotiTime() {
		return this.endNotiTime;
	}

	/**
	 * @uml.property name="endTime"
	 */
	public String getEndTime() {
		return this.endTime;
	}

	/**
	 * @uml.property name="favourNum"
	 */
	public Integer getFavourNum() {
		return this.favourNum;
	}

	/**
	 * The unique ID for an object.
	 * 
	 * @uml.property name="id"
	 */
	public Long getId() {
		// Null unless set through Zx(Long), the full constructor or setId.
		return this.id;
	}

	/**
	 * @uml.property name="isPublish"
	 */
	public Integer getIsPublish() {
		return this.isPublish;
	}

	/**
	 * @uml.property name="isRead"
	 */
	public Boolean getIsRead() {
		// Null in every constructor except the full one, so test for null before using it as a
		// boolean.
		return this.isRead;
	}

	/**
	 * @uml.property name="isShowAlarm"
	 */
	public Boolean getIsShowAlarm() {
		// false by default; null only if assigned null.
		return this.isShowAlarm;
	}

	/**
	 * @uml.property name="motifId"
	 */
	public Integer getMotifId() {
		// 0 by default, but null if the full constructor or setMotifId is given null.
		return this.motifId;
	}

	/**
	 * @uml.property name="motifTitle"
	 */
	public String getMotifTitle() {
		return this.motifTitle;
	}

	/**
	 * @uml.property name="motifType"
	 */
	public Integer getMotifType() {
		// Null after the no-argument and Long constructors; the four- and seven-argument
		// constructors always set it.
		return this.motifType;
	}

	/**
	 * @uml.property name="shareBrifContent"
	 */
	public String getShareBrifContent() {
		return this.shareBrifContent;
	}

	/**
	 * @uml.property name="shareTitle"
	 */
	public String getShareTitle() {
		return this.shareTitle;
	}

	/**
	 * @uml.property name="startNotiTime"
	 */
	public Integer getStartNotiTime() {
		return this.startNotiTime;
	}

	/**
	 * @uml.property name="startTime"
	 */
	public String getStartTime() {
		return this.startTime;
	}

	/**
	 * @param dayDescription
	 * @uml.property name="dayDescription"
	 */
	public void setDayDescription(String dayDescription) {
		this.dayDescription = dayDescription;
	}

	/**
	 * @param endNotiTime
	 * @uml.property name="endNotiTime"
	 */
	public void setEndNotiTime(Integer endNotiTime) {
		this.endNotiTime = endNotiTime;
	}

	/**
	 * @param endTime
	 * @uml.property name="endTime"
	 */
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * @param favourNum
	 * @uml.property name="favourNum"
	 */
	public void setFavourNum(Integer favourNum) {
		this.favourNum = favourNum;
	}

	/**
	 * The unique ID for an object.
	 * 
	 * @param id
	 * @uml.property name="id"
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @param isPublish
	 * @uml.property name="isPublish"
	 */
	public void setIsPublish(Integer isPublish) {
		this.isPublish = isPublish;
	}

	/**
	 * @param isRead
	 * @uml.property name="isRead"
	 */
	public void setIsRead(Boolean isRead) {
		this.isRead = isRead;
	}

	/**
	 * @param isShowAlarm
	 * @uml.property name="isShowAlarm"
	 */
	public void setIsShowAlarm(Boolean isShowAlarm) {
		this.isShowAlarm = isShowAlarm;
	}

	/**
	 * @param motifId
	 * @uml.property name="motifId"
	 */
	public void setMotifId(Integer motifId) {
		this.motifId = motifId;
	}

	/**
	 * @param motifTitle
	 * @uml.property name="motifTitle"
	 */
	public void setMotifTitle(String motifTitle) {
		this.motifTitle = motifTitle;
	}

	/**
	 * @param motifType
	 * @uml.property name="motifType"
	 */
	public void setMotifType(Integer motifType) {
		this.motifType = motifType;
	}

	/**
	 * @param shareBrifContent
	 * @uml.property name="shareBrifContent"
	 */
	public void setShareBrifContent(String shareBrifContent) {
		this.shareBrifContent = shareBrifContent;
	}

	/**
	 * @param shareTitle
	 * @uml.property name="shareTitle"
	 */
	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	/**
	 * @param startNotiTime
	 * @uml.property name="startNotiTime"
	 */
	public void setStartNotiTime(Integer startNotiTime) {
		this.startNotiTime = startNotiTime;
	}

	/**
	 * @param startTime
	 * @uml.property name="startTime"
	 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public Integer getStockIdRec() {
		return stockIdRec;
	}

	public void setStockIdRec(Integer stockIdRec) {
		this.stockIdRec = stockIdRec;
	}

	public String getStockCodeRec() {
		return stockCodeRec;
	}

	public void setStockCodeRec(String stockCodeRec) {
		this.stockCodeRec = stockCodeRec;
	}

	public String getStockNameRec() {
		return stockNameRec;
	}

	public void setStockNameRec(String stockNameRec) {
		this.stockNameRec = stockNameRec;
	}

}
