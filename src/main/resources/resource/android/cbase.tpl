package ${package};

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;
import android.widget.ImageView.ScaleType;

/**
 * Generated on every build: put your own code into ${name}ExtendActivity.
 */
public class ${name}Activity extends Activity {
${ids}
${vars}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context context = this;
${init}
		onLoad();
	}

	protected void onLoad() {
${load}
	}

${methods}
}
