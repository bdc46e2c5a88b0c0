/*
 * One row of a shared list, with five string slots. Equality and hashing both go through rows(),
 * so beans holding the same five values match wherever they are compared or hashed.
 */
package com.lornera.traffic.domain;

import java.util.Arrays;

/**
 * 公共列表的一行，row1到row5依列表类型而定
 */
public class CommonBean {
	private String row1;
	private String row2;
	private String row3;
	private String row4;
	private String row5;

	public String getRow1() {
		return row1;
	}

	public void setRow1(String row1) {
		this.row1 = row1;
	}

	public String getRow2() {
		return row2;
	}

	public void setRow2(String row2) {
		this.row2 = row2;
	}

	public String getRow3() {
		return row3;
	}

	public void setRow3(String row3) {
		this.row3 = row3;
	}

	public String getRow4() {
		return row4;
	}

	public void setRow4(String row4) {
		this.row4 = row4;
	}

	public String getRow5() {
		return row5;
	}

	public void setRow5(String row5) {
		this.row5 = row5;
	}

	@Override
	public boolean equals(Object o) {
		// Compares all five slots in order, nulls included: two beans with every slot null are
		// equal, while a on row1 and a on row2 differ.
		return o instanceof CommonBean && Arrays.equals(rows(), ((CommonBean) o).rows());
	}

	@Override
	public int hashCode() {
		// Agrees with equals, so beans with the same rows land together and count as duplicates in
		// a HashSet.
		return Arrays.hashCode(rows());
	}

	private String[] rows() {
		return new String[] { row1, row2, row3, row4, row5 };
	}
}
