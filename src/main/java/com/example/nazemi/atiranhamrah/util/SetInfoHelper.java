/*
 * Drives a settings form of four TextViews whose picks are saved into a SetInfo record.
 * initSetInfo must run first: it binds the views, attaches click listeners and calls loadData.
 * loadData builds parallel label, checked and id arrays from App's lists, then restores earlier
 * picks from the stored SetInfo's dash-separated id strings. Clicks open a single-choice list for
 * visHamlNo and multi-choice lists for the other three views. Changing the atiranNo lines reloads
 * the visitor and anbar lists for those lines and clears their picks. setInfoes requires all four
 * views to hold text before it writes the selected ids back and saves.
 */
package com.example.nazemi.atiranhamrah.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nazemi.atiranhamrah.App;
import com.example.nazemi.atiranhamrah.Dialogs.MyAppDialog;
import com.example.nazemi.atiranhamrah.Models.fdb.AnbarName;
import com.example.nazemi.atiranhamrah.Models.fdb.DTOLine;
import com.example.nazemi.atiranhamrah.Models.fdb.MyVisitor;
import com.example.nazemi.atiranhamrah.Models.fdb.SetInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public class SetInfoHelper {
    /**
     * The maps are keyed by TextView. For any one view, the data, checked and id arrays line up by
     * index. visHamlNo is single-choice and never gets a checkedList entry.
     */
    HashMap<TextView, String[]> dataList = new HashMap<>();
    HashMap<TextView, boolean[]> checkedList = new HashMap<>();
    HashMap<TextView, int[]> idList = new HashMap<>();
    HashMap<TextView, String> titleList = new HashMap<>();
    HashMap<TextView, String> selectedIds = new HashMap<>();
    TextView visHaveNo;
    TextView anbarNo;
    TextView atiranNo;
    TextView visHamlNo;
    /**
     * selectedHamlVisitor is an index into visitors2IdList, and firstLine is the LineID of the
     * first checked line. Both use -1 for "none".
     */
    private int selectedHamlVisitor = -1;
    private int firstLine = -1;

    private String[] lineDataList;
    private String[] anbarsDataList;
    private String[] visitorsDataList;
    private boolean[] lineCheckedList;
    private boolean[] anbarsCheckedList;
    private boolean[] visitorsCheckedList;
    private int[] visitorsIdList;
    private int[] linesIdList;
    private int[] anbarsIdList;
    private List<DTOLine> allLines;
    private List<AnbarName> anbars;
    private List<MyVisitor> visitors;
    private String[] visitors2DataList;
    private int[] visitors2IdList;
    private Activity activity;
    SetInfo sI;

    public SetInfo getSetInfo(){
        return sI;
    }


    public boolean inventoryChanged() {
        return true;
    }

    public void initSetInfo(Activity activity, int... res) {
        // res must hold at least four view ids, in the order atiranNo, visHaveNo, anbarNo,
        // visHamlNo.
        visHaveNo = activity.findViewById(res[1]);
        anbarNo = activity.findViewById(res[2]);
        atiranNo = activity.findViewById(res[0]);
        visHamlNo =activity.findViewById(res[3]);
        this.activity = activity;
        visHaveNo.setOnClickListener(new OnItemClick());
        visHamlNo.setOnClickListener(new OnItemClick());
        anbarNo.setOnClickListener(new OnItemClick());
        atiranNo.setOnClickListener(new OnItemClick());
        loadData();
    }

    public void loadData()
    {
        allLines = App.getAllLines();
        anbars = App.getAllAnbars();
        visitors = App.getAllVisitorsOfLine(null);
        // visitors feeds the multi-choice visHaveNo list, while visitors2 is a separate list used
        // only for the visHamlNo choice.
        List<MyVisitor> visitors2 = App.getAllVisitorsDistinct();

        lineDataList = new String[allLines.size()];
        lineCheckedList = new boolean[allLines.size()];
        linesIdList = new int[allLines.size()];

        anbarsDataList = new String[anbars.size()];
        anbarsCheckedList = new boolean[anbars.size()];
        anbarsIdList = new int[anbars.size()];

        visitorsDataList = new String[visitors.size()];
        visitorsIdList = new int[visitors.size()];
        visitors2IdList = new int[visitors2.size()];
        visitors2DataList = new String[visitors2.size()];
        visitorsCheckedList = new boolean[visitors.size()];
        Arrays.fill(lineCheckedList, false);
        Arrays.fill(visitorsCheckedList, false);
        Arrays.fill(anbarsCheckedList, false);

        for (int i = 0; i < allLines.size(); i++) {
            // Labels take the form "id : name", so LineID 3 with Name "A" shows as "3 : A".
            lineDataList[i] = allLines.get(i).LineID + " : " + allLines.get(i).Name;
            linesIdList[i] = allLines.get(i).LineID;
        }

        for (int i = 0; i < anbars.size(); i++) {
            anbarsDataList[i] = anbars.get(i).RdfAnbar + " : " + anbars.get(i).Name;
            anbarsIdList[i] = anbars.get(i).RdfAnbar;
        }

        for (int i = 0; i < visitors.size(); i++) {
            visitorsDataList[i] = visitors.get(i).VisRdf + " : " + visitors.get(i).VisName;
            visitorsIdList[i] = visitors.get(i).VisRdf;
        }

        for (int i = 0; i < visitors2.size(); i++) {
            visitors2IdList[i] = visitors2.get(i).VisRdf;
            visitors2DataList[i] = visitors2.get(i).VisRdf + " : " + visitors2.get(i).VisName;
        }

        sI = App.getSetInfo();
        // With no stored SetInfo, a new record gets default price group 1 and no picks are
        // restored, so every field starts empty.
        if (sI == null) {
            sI = new SetInfo();
            sI.setDefaultPriceGrp(1);
        } else {
            if (!App.isEmpty(sI.get_ownerNum())) {
                String txt = "";
                String ids = "";
                // Stored ids look like "12-15". Ids missing from the current list are skipped, and
                // a non-numeric part makes parseInt throw.
                List<String> items = getList(sI.get_ownerNum());
                for (String id : items) {
                    int index = ArrayUtils.indexOf(visitorsIdList, Integer.parseInt(id));
                    if (index > -1) {
                        visitorsCheckedList[index] = true;
                        ids += visitorsIdList[index] + "-";
                        txt += visitorsDataList[index] + " - ";
                    }
                }
                // If no stored id matched, the view and selectedIds are left unset, so setInfoes
                // later treats the field as empty.
                if (txt.length() > 0) {
                    // The trailing "-" (one char) and " - " (three chars) are cut, so "12-15-"
                    // becomes "12-15" and "12 : A - 15 : B - " becomes "12 : A - 15 : B".
                    ids = ids.substring(0, ids.length() - 1);
                    txt = txt.substring(0, txt.length() - 3);
                    visHaveNo.setText(txt);
                    selectedIds.put(visHaveNo, ids);
                }
            }

            if (!App.isEmpty(sI.get_InventoryNum())) {
                List<String> items;
                String txt = "";
                String ids = "";
                items = getList(sI.get_InventoryNum());
                for (String id : items) {
                    int index = ArrayUtils.indexOf(anbarsIdList, Integer.parseInt(id));
                    if (index > -1) {
                        anbarsCheckedList[index] = true;
                        ids += anbarsIdList[index] + "-";
                        txt += anbarsDataList[index] + " - ";
                    }
                }
                if (txt.length() > 0) {
                    ids = ids.substring(0, ids.length() - 1);
                    txt = txt.substring(0, txt.length() - 3);
                    anbarNo.setText(txt);
                    selectedIds.put(anbarNo, ids);

                }
            }

            if (!App.isEmpty(sI.get_AtiranNum())) {
                List<String> items;
                String txt = "";
                String ids = "";
                items = getList(sI.get_AtiranNum());
                for (String id : items) {
                    int index = ArrayUtils.indexOf(linesIdList, Integer.parseInt(id));
                    if (index > -1) {
                        lineCheckedList[index] = true;
                        ids += linesIdList[index] + "-";
                        txt += lineDataList[index] + " - ";
                    }
                }
                if (txt.length() > 0) {
                    ids = ids.substring(0, ids.length() - 1);
                    txt = txt.substring(0, txt.length() - 3);
                    atiranNo.setText(txt);
                    selectedIds.put(atiranNo, ids);
                }
            }

            if (!App.isEmpty(sI.get_carrierNum())) {
                // The carrier is stored as a single id, not as a dash-separated list.
                int index = ArrayUtils.indexOf(visitors2IdList, Integer.parseInt(sI.get_carrierNum()));
                if (index > -1) {
                    visHamlNo.setText(visitors2DataList[index]);
                    selectedIds.put(visHamlNo, "" + visitors2IdList[index]);
                }
            }
        }

        // The id is set to 1 whether the record was loaded or newly made.
        sI.setId(1);

        // The maps must be filled after the restore loops because those loops mark the same
        // checked arrays that the dialogs will show.
        dataList.put(visHaveNo, visitorsDataList);
        checkedList.put(visHaveNo, visitorsCheckedList);
        idList.put(visHaveNo, visitorsIdList);
        titleList.put(visHaveNo, "انتخاب ویزیتورهای دارنده دستگاه");
        dataList.put(visHamlNo, visitors2DataList);
        idList.put(visHamlNo, visitors2IdList);
        titleList.put(visHamlNo, "انتخاب ویزیتور حمل کننده دستگاه");

        dataList.put(anbarNo, anbarsDataList);
        checkedList.put(anbarNo, anbarsCheckedList);
        idList.put(anbarNo, anbarsIdList);
        titleList.put(anbarNo, "انتخاب انبار های فروش");

        dataList.put(atiranNo, lineDataList);
        checkedList.put(atiranNo, lineCheckedList);
        idList.put(atiranNo, linesIdList);
        titleList.put(atiranNo, "انتخاب لاین های کاری");
    }

    private List<String> getList(String str) {
        return Arrays.asList(str.split("-"));
    }

    private class OnItemClick implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            if (v == visHamlNo) {
                MyAppDialog.showListAlert(activity, titleList.get(v), dataList.get(v), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes the visitors2 arrays. Only the id string goes into
                        // selectedIds.
                        selectedHamlVisitor = which;
                        ((TextView) v).setText(dataList.get(v)[which]);
                        selectedIds.put(((TextView) v), "" + idList.get(v)[selectedHamlVisitor]);
                    }
                });
            } else {
                MyAppDialog.showMultiChoiceListAlert(activity, titleList.get(v), dataList.get(v), checkedList.get(v), new DialogInterface.OnMultiChoiceClickListener() {


                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // The shared checked array is updated first so the dialog shows the state
                        // when reopened. Text and ids are then rebuilt from every checked item in
                        // list order rather than by appending.
                        checkedList.get(v)[which] = isChecked;
                        String theText = "";
                        String theIds = "";
                        boolean isLine = v == atiranNo;
                        if (isLine) {
                            // firstLine is recomputed on each toggle as the first checked line in
                            // list order, for example -1 once every line is unchecked.
                            firstLine = -1;
                        }
                        List<Integer> newLines = new ArrayList<>();
                        for (int j = 0; j < checkedList.get(v).length; j++) {
                            if (checkedList.get(v)[j]) {
                                if (isLine) {
                                    if (firstLine < 0) {
                                        // Index j lines up with allLines because atiranNo's
                                        // checked array was built from allLines in the same order.
                                        firstLine = allLines.get(j).LineID;
                                    }
                                    newLines.add(allLines.get(j).LineID);
                                }
                                theText += dataList.get(v)[j] + " - ";
                                theIds += idList.get(v)[j] + "-";
                            }
                        }
                        if (isLine) {
                            // Any line change rebuilds the visitor and anbar arrays for the
                            // checked lines and clears their picks, because old indexes would not
                            // match the new lists. With nothing checked, newLines is an empty
                            // list, not null.
                            visitors = App.getAllVisitorsOfLine(newLines);
                            visitorsDataList = new String[visitors.size()];
                            visitorsCheckedList = new boolean[visitors.size()];
                            visitorsIdList = new int[visitors.size()];
                            Arrays.fill(visitorsCheckedList, false);

                            for (int i = 0; i < visitors.size(); i++) {
                                visitorsDataList[i] = visitors.get(i).VisRdf + " : " + visitors.get(i).VisName;
                                visitorsIdList[i] = visitors.get(i).VisRdf;
                            }
                            // The new arrays must be put into the maps because the next dialog
                            // reads its lists from the maps, not from the fields.
                            dataList.put(visHaveNo, visitorsDataList);
                            checkedList.put(visHaveNo, visitorsCheckedList);
                            idList.put(visHaveNo, visitorsIdList);
                            selectedIds.put(visHaveNo, "");
                            visHaveNo.setText("");

                            anbars = App.getAllAnbarsOfLine(newLines);
                            anbarsDataList = new String[anbars.size()];
                            anbarsCheckedList = new boolean[anbars.size()];
                            anbarsIdList = new int[anbars.size()];
                            Arrays.fill(anbarsCheckedList, false);
                            for (int i = 0; i < anbars.size(); i++) {
                                anbarsDataList[i] = anbars.get(i).RdfAnbar + " : " + anbars.get(i).Name;
                                anbarsIdList[i] = anbars.get(i).RdfAnbar;
                            }
                            dataList.put(anbarNo, anbarsDataList);
                            checkedList.put(anbarNo, anbarsCheckedList);
                            idList.put(anbarNo, anbarsIdList);
                            selectedIds.put(anbarNo, "");
                            anbarNo.setText("");
                        }
                        // The trailing separators are trimmed only when something is checked, so
                        // unchecking everything leaves an empty id string and empty text.
                        if (theIds.length() > 0) {
                            theIds = theIds.substring(0, theIds.length() - 1);
                        }
                        selectedIds.put(((TextView) v), theIds);
                        if (theText.length() > 0) {
                            theText = theText.substring(0, theText.length() - 3);
                        }
                        ((TextView) v).setText(theText);
                    }
                });
            }
        }
    }

    public boolean setInfoes() {
        // All four views must show non-empty text. Otherwise a toast is shown, nothing is saved
        // and false is returned.
        if (visHaveNo.getText() != null && anbarNo.getText() != null && atiranNo.getText() != null && visHamlNo.getText() != null &&
                !visHaveNo.getText().toString().equals("") && !anbarNo.getText().toString().equals("") &&
                !atiranNo.getText().toString().equals("") && !visHamlNo.getText().toString().equals("")) {

            sI.set_ownerNum(selectedIds.get(visHaveNo));
            sI.set_InventoryNum(selectedIds.get(anbarNo));
            sI.set_AtiranNum(selectedIds.get(atiranNo));
            try {
                // The active line is the first id of the atiranNo selection, so "4-7" gives "4".
                // If this throws, firstLine is used, which is -1 when no line was toggled in this
                // session.
                sI.set_ActiveLine(selectedIds.get(atiranNo).split("-")[0]);
            } catch (Exception e) {
                sI.set_ActiveLine("" + firstLine);
            }

            sI.set_carrierNum(selectedIds.get(visHamlNo));
            sI.save();
            // The record is saved first and then handed to App, so App holds the same object that
            // was persisted.
            App.setSetInfo(sI);

            return true;
        } else {
            Toast.makeText(activity, "لطفا فیلدهای خالی را پر کنید", Toast.LENGTH_LONG).show();
            return false;
        }
    }


    /**
     * The four pickers are enabled when isAdmin is true and disabled otherwise.
     */
    public void changeState(boolean isAdmin) {
        visHaveNo.setEnabled(isAdmin);
        visHamlNo.setEnabled(isAdmin);
        atiranNo.setEnabled(isAdmin);
        anbarNo.setEnabled(isAdmin);
    }
}
