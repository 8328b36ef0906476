/*
 * Groups a list of BaseMotif entries under one title and id, with change, index and date text for
 * the group. The list is kept as the same reference passed in, not copied.
 */
package com.ralrazo.storm.bean.xrz1_2;

import java.util.List;

/**
 * 动机，二级动机
 */
public class Motif {

	public boolean isRec;
	public String price;

	/**
	 * 动机（二级动机,）关联的标题
	 */
	public String title;

	/**
	 * 动机ID
	 */
	public int id;

	/**
	 * 具体动机列表
	 */
	public List<BaseMotif> baseMotifs;

	public int change;
	public String index;

	public String dateDescription;

	public double tIndex;

	public static final int MOTIFTYPE_M = 0;
	public static final int MOTIFTYPE_P = 1;
	public static final int MOTIFTYPE_D = 2;
	public static final int MOTIFTYPE_S = 3;
	public static final int MOTIFTYPE_E = 4;
	public static final int MOTIFTYPE_T = 5;
	public static final int MOTIFTYPE_F = 6;

	public Motif() {

	}

	// 二级动机
	public Motif(String motifTitle, int motifId, int motifChange,
			String motifIndex, String motifDescription, List<BaseMotif> list) {
		this.dateDescription = motifDescription;
		this.title = motifTitle;
		this.baseMotifs = list;
		this.change = motifChange;
		this.id = motifId;
		this.index = motifIndex;
	}

	/**
	 * Leaves id and change at 0 and index and dateDescription null.
	 */
	public Motif(String motifTitle, List<BaseMotif> list) {
		this.title = motifTitle;
		this.baseMotifs = list;
	}

}
