/*
 * Shows an about screen: a version label built from the app name, the version name and optionally
 * the build number, plus a list of help, terms, privacy and, when configured, purchase policy
 * rows. setupContent fills the list and attaches a lazily created adapter to a lazily found list
 * view, with this activity registered as its click listener. A tap maps the row position to a URL
 * from AppConfig and opens WebViewActivity with that URL and the row label as the page title.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obrenor.android.shared.AppUtils;
import com.obrenor.android.shared.config.AppConfig;
import com.obrenor.app.StringUtils;
import com.obrenor.mobile.android.na.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AboutActivity extends AbstractTitleBarActivity implements AdapterView.OnItemClickListener {

    private static Logger logger2 = LoggerFactory.getLogger(AboutActivity.class);

    private ListView listView;
    
    private com.obrenor.mobile.android.library.ui.adapter.SimpleListAdapter adapter;
    
    private TextView versionLabel;


    private List menuItems = new ArrayList<String>();


    /**
     * Nothing is released here; the base class still dismisses its own dialogs after this call.
     */
    @Override
	protected final void releaseResources() {
    }

	@Override
    protected final void setupContent(Bundle savedInstanceState) {

		setContentView(R.layout.about_us_view);
		setTitleText(getString(R.string.tm_about_us_title));

        // Called for its side effect: it finds the list view and registers this activity as its
        // click listener before the adapter is attached.
        getTitleBarDialog();

        // For example, app name "Demo", version name 2.1 and version code 45 give "DEMO 2.1", or
        // "DEMO 2.1.45" when the build number flag is set.
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.tm_app_name).toUpperCase());
        sb.append(" ").append( AppUtils.getVersionName(getApplicationContext()));
        
        if (getResources().getBoolean(R.bool.tm_show_build_number_on_about_page)) {
            sb.append(".").append(AppUtils.getVersionCode(getApplicationContext()));
        }

        menuItems.add(getString(R.string.tm_about_us_help_label));
        menuItems.add(getString(R.string.tm_about_us_terms_of_uses_label));
        menuItems.add(getString(R.string.tm_about_us_privacy_policy_label));
        
    	final AppConfig config = AppConfig.getInstance(getApplicationContext());
    	
    	final String purchasePolicyUrl = config.getPurchasePolicyUrl();
    	logger2.debug("purchasePolicyUrl=" + purchasePolicyUrl);
    	// The purchase policy row is added last and only for a non-empty URL, so it can only ever
    	// sit at position 3.
    	if (!StringUtils.isEmpty(purchasePolicyUrl))
    		 menuItems.add(getString(R.string.tm_about_us_purchase_policy_label));

        // set the version
        if (versionLabel == null)
            versionLabel = (TextView) this.findViewById(R.id.app_version_label);
        
        versionLabel.setText(sb);

        getDialogClickListener().setItems(menuItems);
        getDialogClickListener().notifyDataSetChanged();

        getTitleBarDialog().setAdapter(getDialogClickListener());

        hideCancelButton();
        setActionVisibility(View.INVISIBLE);
    }

    private ListView getTitleBarDialog() {
        if (listView == null)
        {
            listView = (ListView) findViewById(R.id.listview);
            listView.setOnItemClickListener(this);
        }

        return listView;
    }

    private com.obrenor.mobile.android.library.ui.adapter.SimpleListAdapter getDialogClickListener() {
        if (adapter == null)
        {
            adapter = new com.obrenor.mobile.android.library.ui.adapter.SimpleListAdapter(this);
        }
        return adapter;
    }
    
    

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        
    	// The row label doubles as the web page title.
    	final String title = (String) menuItems.get(position);
    	
        String url = null;
        
        // Positions follow the order in which rows were added in setupContent; any other position
        // opens nothing.
        switch (position) {
        
        case 0:
            url = AppConfig.getInstance(getApplicationContext()).getHelpUrl();
            break;
            
        case 1:
        	url = AppConfig.getInstance(getApplicationContext()).getTermsOfUseUrl();
            break;
            
        case 2:
            url = AppConfig.getInstance(getApplicationContext()).getPrivacyPolicyUrl();
            break;
            
        case 3:
        	url = AppConfig.getInstance(getApplicationContext()).getPurchasePolicyUrl();
            break;
            
        default:
            return;
        }

        Intent i = new Intent(this, WebViewActivity.class);
        i.putExtra("URL", url);
        i.putExtra("PAGE_TITLE", title);
        startActivity(i);
    }
	
}
