package com.synobex.kamusjawa;

/**
 * One result row: the word (may hold HTML markup for the word class) and its merged meanings.
 */
public class ModelKata
{
	private String kata;
	private String arti;

	public ModelKata(String kata, String arti)
	{
		this.kata = kata;
		this.arti = arti;
	}

	public String getKata()
	{
		return kata;
	}

	public String getArti()
	{
		return arti;
	}
}
