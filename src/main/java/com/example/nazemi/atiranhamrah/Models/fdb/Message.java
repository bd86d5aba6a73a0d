/*
 * Holds a message row stored in the `Message` table and sent from the server, plus a list-row
 * holder that shows it. Read state is derived from ReadDate. read() reports the message as read to
 * the server, and on a valid reply it saves the returned date locally. MessageHolder.fill binds
 * the texts and shows the read button only for unread messages. Clicking the button calls read()
 * and hides the button once a reply arrives.
 */
package com.example.nazemi.atiranhamrah.Models.fdb;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.example.nazemi.atiranhamrah.R;
import com.example.nazemi.atiranhamrah.server.AtiranResult;
import com.example.nazemi.atiranhamrah.server.OnServerResult;
import com.example.nazemi.atiranhamrah.server.ServerMethods;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.raizlabs.android.dbflow.structure.BaseModel;

import ir.atitec.everythingmanager.adapter.listview.MyViewHolder;
import ir.atitec.everythingmanager.manager.FontManager;

public class Message extends BaseModel {
    int Id;
    String CreateDate;
    String CreateTime;
    String Title;
    int Status;
    int VisitorId;
    String Description;
    String ReadDate;
    /**
     * Jackson skips this field, and Message_Table has no column for it, so its value exists only
     * in memory.
     */
    @JsonIgnore
    boolean isRead;
    int isImportant;

    public int getIsImportant() {
        return isImportant;
    }

    public void setIsImportant(int isImportant) {
        this.isImportant = isImportant;
    }

    public int getVisitorId() {
        return VisitorId;
    }

    public void setVisitorId(int visitorId) {
        VisitorId = visitorId;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    /**
     * Read state comes from ReadDate, not from the isRead field. It is true only when ReadDate is
     * non-null and longer than two characters, so "" or "ab" count as unread and any value of
     * three or more characters counts as read.
     */
    public boolean isRead() {
        return ReadDate != null && ReadDate.length() > 2;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    /**
     * Returns the second space-separated token, e.g. "X 10:30" gives "10:30". A value with no
     * space throws ArrayIndexOutOfBoundsException, and a null value throws NullPointerException.
     */
    public String getCreateTime() {
        return CreateTime.split(" ")[1];
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getReadDate() {
        return ReadDate;
    }

    public void setReadDate(String readDate) {
        ReadDate = readDate;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    /**
     * Sends ReadMessage for message.Id. On a valid reply, it stores the returned Result as
     * ReadDate, which flips isRead() to true, and saves the row before forwarding. result.onResult
     * is also called for null and invalid replies, unchanged, so callers must check validity
     * themselves. Failures run the base onFail and are then forwarded.
     */
    public static void read(final Message message, final OnServerResult result){

        ServerMethods.ReadMessage(message.Id, new OnServerResult<String>() {
            @Override
            public void onResult(AtiranResult<String> data) {
                if (data!=null&& data.isValid()) {
                    message.setReadDate(data.Result);
                    message.setRead(true);
                    // save() goes through Message_Table and persists the new ReadDate; the isRead
                    // flag set just above has no column, so only ReadDate survives a reload.
                    message.save();
                }
                result.onResult(data);
            }

            @Override
            public void onFail(ResponseStatus data) {
                super.onFail(data);
                result.onFail(data);
            }
        });
    }

    public static class MessageHolder extends MyViewHolder<Message> {
        TextView date;
        Button readButton;
        TextView important;
        TextView desc;
        TextView title;

        public MessageHolder(Context context, View view, ArrayAdapter<Message> adapter) {
            super(context, view, adapter);
        }

        @Override
        public void fill(final Message data, int position) {
            // Views are looked up again on every fill, and the holder fields are overwritten with
            // them.
            View view = getView();

            date = (TextView) (view.findViewById(R.id.createDate));
            readButton = (Button) (view.findViewById(R.id.readButton));
            important = (TextView) (view.findViewById(R.id.isImportant));
            desc = (TextView) (view.findViewById(R.id.description));
            title = (TextView) (view.findViewById(R.id.title));


            this.date.setText(data.getCreateDate());
            this.desc.setText(data.getDescription());
            this.title.setText(data.getTitle());

            // Unread messages show the button and the marker; read ones hide the button and make
            // the marker invisible while keeping its space.
            if (!data.isRead()) {
                readButton.setVisibility(View.VISIBLE);
                important.setVisibility(View.VISIBLE);
            } else {
                readButton.setVisibility(View.GONE);
                important.setVisibility(View.INVISIBLE);
            }
            // setOnClickListener replaces any earlier listener, so a reused row acts on the
            // message it now shows.
            readButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only onResult is overridden here, so the button hides after any reply that
                    // reaches onResult, valid or not; the important marker keeps its visibility
                    // until the row is filled again.
                    Message.read(data, new OnServerResult() {
                        @Override
                        public void onResult(AtiranResult data) {
                            readButton.setVisibility(View.GONE);

                        }
                    });
                }
            });



            FontManager.instance().setTypeface(view);

        }
    }
}
