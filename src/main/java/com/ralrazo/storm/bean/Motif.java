/*
 * Describes one motif for a date: its id, title, change direction, index and price text, total
 * index, recommendation flag and the BaseMotif items under it. The constructors only store
 * references, so the list passed in is kept as is and later changes to it show here.
 */
package com.ralrazo.storm.bean;

import java.util.List;

/**
 * 事件类型
 */
public class Motif {

	public int id;
	public String title;
	public int change;
	public String index;
	public String price;
	public double tIndex;
	public boolean isRec;

	public String dateDescription;
	public List<BaseMotif> baseMotifs;
	/**
	 * Seven motif type codes, numbered 0 to 6.
	 */
	public static final int MOTIFTYPE_M = 0;
	public static final int MOTIFTYPE_P = 1;
	public static final int MOTIFTYPE_D = 2;
	public static final int MOTIFTYPE_S = 3;
	public static final int MOTIFTYPE_E = 4;
	public static final int MOTIFTYPE_T = 5;
	public static final int MOTIFTYPE_F = 6;
	public Motif() {

	}

	public Motif(String title, List<BaseMotif> baseMotifs) {
		this.title = title;
		this.baseMotifs = baseMotifs;
	}

	/**
	 * Leaves price, tIndex and isRec at their defaults; callers set these afterwards.
	 */
	public Motif(String title, int id, int change, String index,
			String dateDescription, List<BaseMotif> baseMotifs) {
		this.dateDescription = dateDescription;
		this.title = title;
		this.baseMotifs = baseMotifs;
		this.change = change;
		this.id = id;
		this.index = index;
	}
}
