/*
 * Activity offering themes as clickable images; each image calls Utils.changeToTheme with a number
 * and records that number in Utils.themepass. Image 4 and its button are shown and clickable only
 * when the stored server name equals the domain_server string. Otherwise both are invisible and
 * image 4 gets no listener.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.dataobject.Store;

public class Themes extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.onActivityCreateSetTheme(this);
		setContentView(R.layout.themes);
		findViewById(R.id.imageView5).setOnClickListener(this);
		findViewById(R.id.imageView6).setOnClickListener(this);
		findViewById(R.id.imageView7).setOnClickListener(this);
		imageView = (ImageView) findViewById(R.id.imageView4);
		button = (Button) findViewById(R.id.ixel_theme_button);
		if (Store.getInstance().serverName.equals(getString(R.string.domain_server))) {
			imageView.setOnClickListener(this);
		} else {
			imageView.setVisibility(View.INVISIBLE);
			button.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void onClick(View view) {
		// Image-to-theme mapping: imageView4 gives 4, imageView5 gives 1, imageView6 gives 3 and
		// imageView7 gives 2. Clicks from any other view change nothing.
		switch (view.getId()) {
		case R.id.imageView4:
			Utils.changeToTheme(this, 4);
			Utils.themepass =4;

			break;
		case R.id.imageView5:
			Utils.changeToTheme(this, 1);
			Utils.themepass =1;
			break;
		case R.id.imageView6:
			Utils.changeToTheme(this, 3);
			Utils.themepass =3;
			break;
		case R.id.imageView7:
			Utils.changeToTheme(this, 2);
			Utils.themepass =2;
			break;
		}
	}

	ImageView imageView;
	Button button;
}
