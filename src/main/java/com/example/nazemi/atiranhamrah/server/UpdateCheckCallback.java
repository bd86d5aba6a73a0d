/*
 * Reacts to the update check. When the server reports an update that is not ok, the update is
 * stored as the single local Update row and the update dialog is shown. On failure that stored row
 * is read back, so a pending update keeps prompting while offline.
 */
package com.example.nazemi.atiranhamrah.server;

import android.app.Activity;

import com.example.nazemi.atiranhamrah.Models.fdb.Update;
import com.orhanobut.logger.Logger;
import com.raizlabs.android.dbflow.sql.language.SQLite;

class UpdateCheckCallback extends com.example.nazemi.atiranhamrah.server.OnServerResult<Update> {
    final Activity context;

    UpdateCheckCallback(Activity context) {
        this.context = context;
    }

    @Override
    public void onResult(AtiranResult<Update> data) {
        if (data != null && data.Result != null) {
            if (!data.Result.ok) {
                Logger.d("Activation: Disabled");
                // Fixing the id at 1 makes each save overwrite the same row, which querySingle in
                // onFail then reads back.
                data.Result.id = 1;
                data.Result.save();
                com.example.nazemi.atiranhamrah.server.ServerMethods.showUpdateDialog(context, data.Result);
            }
        }
    }

    @Override
    public void onFail(ResponseStatus rs) {
        super.onFail(rs);
        Logger.d("Activation: Failed With " + rs.name());

        Update update = SQLite.select().from(Update.class).querySingle();
        if (update != null && !update.ok) {
            com.example.nazemi.atiranhamrah.server.ServerMethods.showUpdateDialog(context, update);
        }
    }
}
