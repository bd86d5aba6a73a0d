package com.example.nazemi.atiranhamrah.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.nazemi.atiranhamrah.Adapters.ActDetailAdapter;
import com.example.nazemi.atiranhamrah.Dialogs.MyAppDialog;
import com.example.nazemi.atiranhamrah.Models.fdb.Act;
import com.example.nazemi.atiranhamrah.Models.fdb.OrderDetail;
import com.example.nazemi.atiranhamrah.R;
import com.example.nazemi.atiranhamrah.server.AtiranResult;
import com.example.nazemi.atiranhamrah.server.OnServerResult;
import com.example.nazemi.atiranhamrah.server.ServerMethods;

import ir.atitec.everythingmanager.manager.FontManager;

import java.util.Arrays;

/**
 * Lines of one account entry (extra "act"), fetched from the server each time the screen opens.
 */
public class ActItemDetailsActivity extends AppCompatActivity {
    ListView detailList;
    TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_item_details);
        FontManager.instance().setTypefaceImmediate(getWindow().getDecorView());

        // Callers must put an Act under "act"; it is dereferenced here without a null check.
        Act act = (Act) getIntent().getSerializableExtra("act");
        ((TextView) findViewById(R.id.actTitle)).setText(act.getAct_dis());
        detailList = (ListView) findViewById(R.id.actDetailList);
        emptyText = (TextView) findViewById(R.id.actDetailEmpty);
        // The empty view shows whenever the list has no rows: while loading, after an empty reply
        // and after a failure. Its text therefore carries the status.
        detailList.setEmptyView(emptyText);

        final ProgressDialog p = MyAppDialog.showWaitProgress(this);
        ServerMethods.GetActDetails(act.getRdf(), new OnServerResult<OrderDetail[]>() {
            @Override
            public void onResult(AtiranResult<OrderDetail[]> data) {
                // The wait dialog is closed first, on every reply, so no path leaves it on screen.
                p.dismiss();
                if (data.Status == 1) {
                    if (data.Result.length == 0) {
                        emptyText.setText(getFailMessage(ResponseStatus.NoCustActToShow));
                    }
                    // The adapter is set even for an empty array, so the empty view with the
                    // message from above is what appears.
                    detailList.setAdapter(new ActDetailAdapter(ActItemDetailsActivity.this,
                            R.layout.act_detail_items, Arrays.asList(data.Result)));
                } else {
                    emptyText.setText("خطا در دریافت لیست");
                }
            }

            @Override
            public void onFail(ResponseStatus rs) {
                super.onFail(rs);
                p.dismiss();
                // The list keeps no adapter here, so emptyText and its failure message stay
                // visible.
                emptyText.setText(getFailMessage(rs));
            }
        });
    }
}
