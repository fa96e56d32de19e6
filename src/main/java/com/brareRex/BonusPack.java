/*
 * Plain holder for a bonus rate and three frequencies; both constructors leave FREQ_RELEASE at
 * zero.
 */
package com.brareRex;

public class BonusPack {
	
	public int BONUS_RATE;
	public int FREQ_SMART;
	public int FREQ_BIGBOY;
	public int FREQ_FREEZE;
	public int FREQ_RELEASE;	//constant zero
	
	BonusPack(){}
	
	BonusPack(int inBONUS_RATE, int inFREQ_SMART, int inFREQ_BIGBOY, int inFREQ_FREEZE){
		this.BONUS_RATE = inBONUS_RATE;
		this.FREQ_SMART = inFREQ_SMART;
		this.FREQ_BIGBOY= inFREQ_BIGBOY;
		this.FREQ_FREEZE= inFREQ_FREEZE;
		this.FREQ_RELEASE= 0;
	}
	
	
}
