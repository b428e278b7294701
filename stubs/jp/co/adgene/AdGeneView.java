package jp.co.adgene;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** Stand-in for the AdGene banner SDK: the banner is a plain bar that names its banner id. */
public class AdGeneView extends TextView {
	public AdGeneView(Context context, String bannerId) {
		super(context);
		setText("AdGene " + bannerId);
		setTextColor(Color.WHITE);
		setBackgroundColor(0xFF1565C0);
		setGravity(Gravity.CENTER);
	}
}
