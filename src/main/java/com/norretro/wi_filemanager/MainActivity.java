/*
 * Main screen with three panels that the bottom navigation switches between: session, command list
 * and help. onCreate loads the banner and interstitial ads, installs a PermissionRequestHandler
 * and runs its HandleAppState. It then fills the command list from the XML resource and shows the
 * server address on port 8080. The handler can be swapped through setHandler. Every permission
 * result runs HandleAppState on whichever handler is current. Pressing back stops the server first
 * when the current handler is a ConnectionHandler that is running.
 */
package com.norretro.wi_filemanager;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.norretro.wi_filemanager.Handlers.AppHandlerBase;
import com.norretro.wi_filemanager.Handlers.ConnectionHandler;
import com.norretro.wi_filemanager.Handlers.PermissionRequestHandler;
import com.norretro.wi_filemanager.HelpBox.CommandsHelpBox;
import com.norretro.wi_filemanager.HelpBox.HelpBoxManager;
import com.norretro.wi_filemanager.ListAdapters.CommandsListAdapter;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    /**
     * Public request code constant. onRequestPermissionsResult below does not compare against it.
     */
    public static final int PERMISSION_REQUEST_CODE = 1515;

    /**
     * Static, package-visible list that onCreate replaces with the parsed commands on every call.
     */
    static ArrayList<Command> commands;

    private ImageView mainImgView;
    private TextView mainTxtView;
    private AdView mainViewAd;
    private InterstitialAd interstitialAd;
    private TextView startTxt;
    private View sessionView;
    private View cmdView;
    private View helpView;
    private BottomNavigationView navView;
    private TextView str_permissions;
    private TextView ipaddressTxt;
    private AppHandlerBase handler;
    private HelpBoxManager cmdHelpManager;
    private ListView cmdListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        sessionView = findViewById(R.id.session_view);
        cmdView = findViewById(R.id.cmd_view);
        helpView = findViewById(R.id.help_view);

        navView = findViewById(R.id.navigation);

        this.str_permissions = findViewById(R.id.msg_permissions);
        this.ipaddressTxt = findViewById(R.id.ipAddress);
        mainViewAd  = findViewById(R.id.mainAdView);
        this.startTxt = findViewById(R.id.startTxt);

        cmdHelpManager =  new CommandsHelpBox(this);

        MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");

        createInterstitialAd();

        mainViewAd.loadAd(new AdRequest.Builder().build());

        interstitialAd.loadAd(new AdRequest.Builder().build());

        // These views are looked up before the handler is created, so getMainBtnView and
        // setMainTxt have their views by the time HandleAppState runs.
        mainImgView = findViewById(R.id.mainBtnID);
        mainTxtView = findViewById(R.id.mainTxtID);

        handler = new PermissionRequestHandler(this);
        // First evaluation of the app state. The same call runs again after each permission
        // result.
        handler.HandleAppState();

        // parse xml and get all commands
        CommandParser parser = new CommandParser(this);

        commands = parser.getCommands();

        // setup the list adapter for the commands list view

        CommandsListAdapter adapter = new CommandsListAdapter(this,commands);

        this.cmdListView = findViewById(R.id.cmdListView);

        this.cmdListView.setAdapter(adapter);

        this.cmdListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter's getItem must return a Command for this cast to hold. Tapping an
                // entry shows its example text in a cancelable dialog.
                Command current = (Command) adapterView.getAdapter().getItem(i);
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setMessage(current.Example);
                builder.setTitle(MainActivity.this.getResources().getString(R.string.example));
                builder.setCancelable(true);
                builder.create().show();
            }
        });

        navView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                if(item.getItemId() == R.id.navigation_home)
                {
                    MainActivity.this.enableSessionView();
                }
                else if(item.getItemId() == R.id.navigation_cmd)
                {
                    // The commands help box is shown each time the commands tab is chosen, before
                    // that panel becomes visible.
                    MainActivity.this.cmdHelpManager.ShowAlert();
                    MainActivity.this.enableCmdView();
                }
                else if(item.getItemId() == R.id.navigation_help)
                {
                    MainActivity.this.enableHelpView();
                }

                // Returning true for every item, including unmatched ones, lets the navigation bar
                // mark the tapped item as selected.
                return true;
            }
        });

        String IPString = Utils.getIPAddress(true);

        // When Utils returns an empty address, the text asks the user to connect to Wi-Fi instead
        // of showing a URL.
        if(IPString.length() == 0)
        {
            this.ipaddressTxt.setText(getResources().getString(R.string.connect_wifi_str));
        }
        else
        {
            this.ipaddressTxt.setText("http://" + IPString + ":8080");
        }
    }

    public void HideStartTxt()
    {
        // GONE also frees the space the start text took in the layout.
        this.startTxt.setVisibility(View.GONE);
    }

    public ImageView getMainBtnView() {
        return mainImgView;
    }

    public void setMainTxt(String s)
    {
        this.mainTxtView.setText(s);
    }

    public BottomNavigationView getNavView() {
        return navView;
    }

    public TextView getStrPermissions() {
        return str_permissions;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Runs for any request code, so the current handler decides what the new permission state
        // means.
        this.handler.HandleAppState();
    }

    @Override
    public void onBackPressed() {
        // A running ConnectionHandler server is toggled off before the activity handles back as
        // usual.
        if(this.handler instanceof ConnectionHandler)
        {
            if(((ConnectionHandler) this.handler).isRunning())
                ((ConnectionHandler) this.handler).StartStopServer();
        }
        super.onBackPressed();
    }

    public AppHandlerBase getHandler() {
        return handler;
    }

    public void setHandler(AppHandlerBase handler) {
        // Replaces the object that later HandleAppState and back-press calls use.
        this.handler = handler;
    }

    public void enableSessionView()
    {
        // INVISIBLE keeps a panel's layout space while hiding it, and GONE removes it from layout.
        // Each of these three methods makes exactly one panel visible.
        this.sessionView.setVisibility(View.VISIBLE);
        this.cmdView.setVisibility(View.INVISIBLE);
        this.helpView.setVisibility(View.GONE);
    }

    public void enableCmdView()
    {
        this.sessionView.setVisibility(View.INVISIBLE);
        this.cmdView.setVisibility(View.VISIBLE);
        this.helpView.setVisibility(View.GONE);
    }

    public void enableHelpView()
    {
        this.sessionView.setVisibility(View.INVISIBLE);
        this.cmdView.setVisibility(View.GONE);
        this.helpView.setVisibility(View.VISIBLE);
    }

    public void createInterstitialAd()
    {
        // Creates a new interstitial on each call, using the ad unit id from resources, and starts
        // loading it; getInterstitialAd returns the most recent one.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.mainIntesrsString));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }
}
