package ${package};

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

/**
 * Generated on every build from layout ${layout}: put your own code into ${name}ExtendActivity.
 */
public class ${name}Activity extends Activity {
${vars}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.${layout});
${init}
${afterinit}
		onLoad();
		onDatabing();
	}

	protected void onLoad() {
${load}
	}

	protected void onDatabing() {
${databing}
${return}
	}

${methods}
}
