package com.synobex.kamusjawa;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * Halaman tentang aplikasi, dibuka dari menu Tentang.
 */
public class AboutActivity extends ActionBarActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
	}
}
