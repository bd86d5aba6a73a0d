/*
 * Pulls settings, customer groups, customers, checks, product groups, products and product images
 * from the server into the local DBFlow database and a pictures folder, showing progress on one
 * shared dialog. A full run starts at startSync and passes down a callback chain: settings, then
 * customer groups, the customer count and customer pages, then check pages, then product groups,
 * the product count and product pages. The chain ends with the product callback. Each step sets
 * ServerMethods.isSyncing and registers its request with setCustomDialogClickListener, so the
 * dialog's negative button can stop it. On failure a step dismisses the dialog and shows a toast.
 * The steps share static state: page sizes, counts, per-worker offsets, save flags, the isAll and
 * isCancel flags, and the resolved image base URL. Each finished set is stamped in App.sp under
 * "syncTime" plus the set name, and a full run also stamps the plain "syncTime" key.
 */
package com.example.nazemi.atiranhamrah.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.nazemi.atiranhamrah.App;
import com.example.nazemi.atiranhamrah.Dialogs.CustomProgressDialog;
import com.example.nazemi.atiranhamrah.Dialogs.MyAppDialog;
import com.example.nazemi.atiranhamrah.Dialogs.OnCustomDialogClickListener;
import com.example.nazemi.atiranhamrah.Models.fdb.Anb;
import com.example.nazemi.atiranhamrah.Models.fdb.Anb_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.Check;
import com.example.nazemi.atiranhamrah.Models.fdb.CustGrp;
import com.example.nazemi.atiranhamrah.Models.fdb.Customer;
import com.example.nazemi.atiranhamrah.Models.fdb.ForoshPrice;
import com.example.nazemi.atiranhamrah.Models.fdb.ForoshPrice_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.KaGrp;
import com.example.nazemi.atiranhamrah.Models.fdb.Kala;
import com.example.nazemi.atiranhamrah.Models.fdb.Kala_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.SetInfo;
import com.example.nazemi.atiranhamrah.server.AtiranResult;
import com.example.nazemi.atiranhamrah.server.OnServerResult;
import com.example.nazemi.atiranhamrah.server.ServerMethods;
import com.example.nazemi.atiranhamrah.server.ServiceCallInterface;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import ir.atitec.everythingmanager.manager.FontManager;

import java.io.File;
import java.io.FileOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class Syncer {
    /**
     * Total product count from Get_CountKa; a product worker stops asking for pages once its next
     * offset reaches this value.
     */
    private static int kalaNum = 0;
    /**
     * Customer count from Get_CountMo, used only as the denominator in the customer progress
     * message.
     */
    private static int cusNum = 0;
    /**
     * Number of product download workers; worker t starts at t * lengthKala and then advances by
     * threadNums * lengthKala, so the workers take interleaved pages.
     */
    private static int threadNums = 1;
    /**
     * One flag per queued product save transaction, added as false and set true when that
     * transaction has inserted its page; the product sync finishes only when every flag is true.
     */
    private static List<Boolean> saveThreads = new ArrayList<>();
    /**
     * Next request offset for each product worker, indexed by worker number and recreated on every
     * product sync.
     */
    private static int[] startThread;
    /**
     * Set once the final product step has started, so the completion block in the save
     * transactions runs at most once per sync.
     */
    private static boolean finishSyncProduct = false;
    /**
     * Page size for customer and check requests; a page shorter than this is treated as the last
     * one.
     */
    private static int length = 200;
    private static int lengthKala = 500;
    /**
     * Set by startSync so that stamping the "Kala" sync time also stamps the overall sync time,
     * which marks the end of a full run.
     */
    private static boolean isAll = false;
    /**
     * Number of pictures across all queued products, shown as the denominator while images
     * download.
     */
    private static int totalImages;
    /**
     * Number of pictures handled so far; it counts failed downloads too, so the progress count can
     * still reach totalImages.
     */
    private static int savedImages;
    /**
     * Set by the dialog's negative button during image download, when no server request is
     * registered; the download loop checks it before each product and each picture.
     */
    private static boolean isCancel=false;
    /**
     * Image URL prefix, resolved by startSyncImages and then prepended to each picture file name.
     */
    private static String BaseImageUrl;

    /**
     * Runs the full chain: settings with syncOthers true lead on to customer groups with syncKala
     * true, which leads to customers, checks and products. The font is applied to the dialog's
     * whole decor view so every text in it uses the app typeface.
     */
    public static void startSync(Context context, Updatable callBack) {
        isAll = true;

        CustomProgressDialog progressDialogPure = MyAppDialog.makeCustomProgressDialog("همگام سازی...", context);
        FontManager.instance().setTypeface(progressDialogPure.getWindow().getDecorView());

        startSyncSettings(progressDialogPure, true,callBack);
    }

    /**
     * Downloads checks page by page, calling itself with the offset moved by the number of rows
     * received. For 450 checks with a page size of 200 it asks for offsets 0, 200 and 400, and the
     * 50-row page ends the loop. If there were exactly 400, a fourth request returns 0 rows, and 0
     * < 200 also ends it. On failure it dismisses the dialog, shows a toast and calls callBack
     * with null.
     */
    private static void startSyncChecks(final int start, final AlertDialog progressDialog, final Updatable callBack) {
        ServerMethods.isSyncing = true;

        if (start == 0)
            progressDialog.setMessage(" همگام سازی  چک ها...");
        else
            progressDialog.setMessage(" همگام سازی  چک ها(" + start + ")...");

        ServiceCallInterface serviceCallInterface = ServerMethods.GetChecks(start, length, new OnServerResult<Check[]>() {
            @Override
            public void onResult(final AtiranResult<Check[]> data) {
                // Success means a non-null result with Status 1; anything else goes through the
                // same onFail path as a network failure.
                if (data != null && data.Status == 1) {
                    // The table is emptied only on the first page, so that later pages add to it
                    // instead of replacing it.
                    if (start == 0)
                        Delete.table(Check.class);
                    AppDatabase.insertAll(data.Result);
                    if (data.Result.length < length)
                        callBack.onUpdate(data);
                    else {
                        startSyncChecks(start + data.Result.length, progressDialog, callBack);
                    }
                } else
                    onFail(OnServerResult.ResponseStatus.unknown);
            }

            @Override
            public void onFail(OnServerResult.ResponseStatus rs) {
                super.onFail(rs);
                progressDialog.dismiss();
                Toast.makeText(FlowManager.getContext(), "خطا در همگام سازی چک ها", Toast.LENGTH_SHORT).show();
                callBack.onUpdate(null);
            }
        });
        // Hands this request to the dialog so the negative button stops it.
        Syncer.setCustomDialogClickListener(progressDialog,serviceCallInterface);
    }

    /**
     * Runs the check sync from offset 0 and passes its result to callBack, so the customer step
     * goes on only after all check pages are stored.
     */
    private static void startSyncMasirs(final int start, final AlertDialog progressDialog, final boolean syncKala, final Updatable callBack) {
        ServerMethods.isSyncing = true;

        startSyncChecks(0, progressDialog, new Updatable() {
            @Override
            public void onUpdate(Object o) {
                callBack.onUpdate(o);
            }
        });
    }

    /**
     * Downloads customer pages the same way startSyncChecks does, using length as the page size.
     * After the last page it syncs checks, and then either ends with a customer-only result or
     * goes on to products when syncKala is true. The Customer table has already been emptied by
     * startSyncCustomerGrp before the first page.
     */
    private static void startSyncCustomers(final int start, final AlertDialog progressDialog, final boolean syncKala, final Updatable callBack) {
        ServerMethods.isSyncing = true;

        if (start == 0)
            progressDialog.setMessage(" همگام سازی  مشتری ها...");
        else
            progressDialog.setMessage(" همگام سازی  مشتری ها (" + start + "/" + cusNum + ") ");

        ServerMethods.CheckSetInfo();

        ServiceCallInterface serviceCallInterface = ServerMethods.Get_Customers(start, length, new OnServerResult<Customer[]>() {
            @Override
            public void onResult(final AtiranResult<Customer[]> data) {
                if (data != null && data.Status == 1) {
                    // executeTransaction runs synchronously, so every row of this page is stored
                    // before the last-page check below.
                    FlowManager.getDatabase(AppDatabase.class).executeTransaction(new ITransaction() {
                        @Override
                        public void execute(DatabaseWrapper databaseWrapper) {
                            for (Customer c : data.Result) {
                                // Each customer is stamped with today's Tehran date, turned by
                                // CalendarTool into an Iranian date; justDate returns yyyy/MM/dd,
                                // so the three parts are year, month and day.
                                String[] date = justDate().split("/");
                                CalendarTool ct = new CalendarTool(Integer.valueOf(date[0]), Integer.valueOf(date[1]), Integer.valueOf(date[2]));
                                c.setLastUpdate(ct.getIranianDate());
                                c.insert(databaseWrapper);
                            }
                        }
                    });
                    // A short page is the last one; the checks are then synced before the run
                    // finishes or moves on to products.
                    if (data.Result.length < length) {
                        Syncer.startSyncMasirs(0, progressDialog, syncKala, new Updatable() {
                            @Override
                            public void onUpdate(Object o) {
                                // Customer-only run: stamps the "Customer" sync time, closes the
                                // dialog and returns the last customer page. Otherwise the dialog
                                // stays open for startSyncKa, whose product list becomes the
                                // result.
                                if (!syncKala) {
                                    Syncer.setSyncTime("Customer");
                                    progressDialog.dismiss();
                                    Toast.makeText(FlowManager.getContext(), "هماهنگ سازی مشتریان با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
                                    callBack.onUpdate(data);
                                    return;
                                } else {
                                    Syncer.startSyncKa(progressDialog, new Updatable() {
                                        @Override
                                        public void onUpdate(Object o) {
                                            callBack.onUpdate(o);
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        startSyncCustomers(start + data.Result.length, progressDialog, syncKala, callBack);
                    }
                } else
                    onFail(OnServerResult.ResponseStatus.unknown);
            }

            // This failure path clears isSyncing but does not call callBack.
            @Override
            public void onFail(OnServerResult.ResponseStatus rs) {
                super.onFail(rs);
                progressDialog.dismiss();
                Toast.makeText(FlowManager.getContext(), "خطا در همگام سازی مشتریان", Toast.LENGTH_SHORT).show();
                ServerMethods.isSyncing = false;
                Log.i("onFailTagrss", "onFail: " + rs);
            }
        });
        Syncer.setCustomDialogClickListener(progressDialog,serviceCallInterface);
    }

    /**
     * Refreshes one customer, chosen by shmo: it saves the server copy with today's Iranian date
     * and then fetches and saves that customer's checks. Once the customer is saved, the check
     * request's success, non-success result and failure all dismiss the dialog, show the same
     * updated toast and pass the customer result to callBack. Only a failed customer request
     * reports null.
     */
    public static void startSyncCustomer(final int shmo, final AlertDialog progressDialog, final Updatable callBack) {
        ServerMethods.isSyncing = true;

        progressDialog.setMessage(" همگام سازی  مشتری");

        ServiceCallInterface serviceCallInterface = ServerMethods.Get_CustomerByShMo(shmo, new OnServerResult<Customer>() {
            @Override
            public void onResult(final AtiranResult<Customer> data) {
                if (data != null && data.Status == 1) {
                    String[] date = justDate().split("/");
                    CalendarTool ct = new CalendarTool(Integer.valueOf(date[0]), Integer.valueOf(date[1]), Integer.valueOf(date[2]));
                    data.Result.setLastUpdate(ct.getIranianDate());
                    data.Result.save();
                    if (data.Status == 1) {
                        progressDialog.setMessage(" همگام سازی  چک ها");
                        ServiceCallInterface serviceCallInterface = ServerMethods.GetCustomerChecks(shmo, new OnServerResult<Check[]>() {
                            @Override
                            public void onResult(AtiranResult<Check[]> data2) {
                                // Checks are stored only when that request succeeds; a non-success
                                // result skips the save but still reports the customer as updated.
                                if (data2.Status == 1) {
                                    AppDatabase.saveAll(data2.Result);
                                    progressDialog.dismiss();
                                } else
                                    progressDialog.dismiss();
                                Toast.makeText(FlowManager.getContext(), "اطلاعات مشتري " + data.Result.getMoname() + " به روزرساني شد", Toast.LENGTH_SHORT).show();
                                callBack.onUpdate(data);
                            }

                            @Override
                            public void onFail(OnServerResult.ResponseStatus rs) {
                                super.onFail(rs);
                                progressDialog.dismiss();
                                Toast.makeText(FlowManager.getContext(), "اطلاعات مشتري " + data.Result.getMoname() + " به روزرساني شد", Toast.LENGTH_SHORT).show();
                                callBack.onUpdate(data);
                            }
                        });
                        // The negative button now targets the check request instead of the
                        // customer request.
                        Syncer.setCustomDialogClickListener(progressDialog,serviceCallInterface);
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(FlowManager.getContext(), "خطا در به روزرساني", Toast.LENGTH_SHORT).show();
                        callBack.onUpdate(null);
                    }
                } else
                    onFail(OnServerResult.ResponseStatus.unknown);
            }

            @Override
            public void onFail(OnServerResult.ResponseStatus rs) {
                super.onFail(rs);
                progressDialog.dismiss();
                Toast.makeText(FlowManager.getContext(), "خطا در همگام سازی مشتری", Toast.LENGTH_SHORT).show();
                ServerMethods.isSyncing = false;
                callBack.onUpdate(null);
            }
        });
        Syncer.setCustomDialogClickListener(progressDialog,serviceCallInterface);
    }

    /**
     * Customer-group sync that stops after customers and checks, without products.
     */
    public static void startSyncCustomerGrp(final AlertDialog progressDialog, final Updatable callBack) {
        startSyncCustomerGrp(progressDialog, false, callBack);
    }

    /**
     * Replaces all customer groups, then fetches the customer count, then empties the Customer
     * table and downloads every customer page. Failures at the group or count step dismiss the
     * dialog and clear isSyncing without calling callBack.
     */
    public static void startSyncCustomerGrp(final AlertDialog progressDialog, final boolean syncKala, final Updatable callBack) {
        ServerMethods.isSyncing = true;

        progressDialog.setMessage(" همگام سازی گروه مشتری ها...");

        ServiceCallInterface serviceCallInterface = ServerMethods.Get_CustGroups(new OnServerResult<CustGrp[]>() {
            @Override
            public void onResult(AtiranResult<CustGrp[]> data) {
                if (data == null || data.Status != 1) {
                    onFail(OnServerResult.ResponseStatus.unknown);
                    return;
                }
                // All groups are deleted before the new ones are saved, so the server's list
                // replaces the local one fully.
                SQLite.delete(CustGrp.class).execute();
                for (CustGrp c : data.Result) {
                    c.save();
                }

                progressDialog.setMessage(" همگام سازی  مشتری ها...");
                // Reset so the progress text never shows a count left from an earlier run while
                // the new count is being fetched.
                cusNum = 0;

                ServiceCallInterface serviceCallInterfaceSecond = ServerMethods.Get_CountMo(new OnServerResult<Integer>() {
                    @Override
                    public void onResult(AtiranResult<Integer> data) {
                        if (data != null && data.Status == 1) {
                            cusNum = data.Result;
                            // Customers are deleted only after the count succeeds, so a failure at
                            // the group or count step leaves the stored customers in place.
                            Delete.table(Customer.class);
                            startSyncCustomers(0, progressDialog, syncKala, callBack);
                        } else
                            onFail(OnServerResult.ResponseStatus.unknown);
                    }

                    @Override
                    public void onFail(OnServerResult.ResponseStatus rs) {
                        super.onFail(rs);
                        progressDialog.dismiss();
                        Toast.makeText(FlowManager.getContext(), "خطا در همگام سازی مشتریان ", Toast.LENGTH_SHORT).show();
                        ServerMethods.isSyncing = false;
                    }
                });
                // Registers the count request so the negative button stops it instead of the
                // finished group request.
                Syncer.setCustomDialogClickListener(progressDialog,serviceCallInterfaceSecond);
            }

            @Override
            public void onFail(OnServerResult.ResponseStatus rs) {
                super.onFail(rs);
                progressDialog.dismiss();
                Toast.makeText(FlowManager.getContext(), "خطا در همگام سازی  گروه های مشتریان ", Toast.LENGTH_SHORT).show();
                ServerMethods.isSyncing = false;

                Log.i("onFailTagrss", "onFail: " + rs);
            }
        });
        Syncer.setCustomDialogClickListener(progressDialog,serviceCallInterface);
    }

    /**
     * Full product sync: a groupRdf of -1 clears all product data and downloads every page.
     */
    public static void startSyncKa(final AlertDialog progressDialog, final Updatable<List<Kala>> callBack) {
        startSyncKa(progressDialog, -1, 0, callBack);
    }


    /**
     * Downloads the pictures of every product in App.kalaList one at a time, using the company's
     * BaseImageUrl from the stored settings. If no base URL is set, it closes the dialog, shows a
     * toast and returns an empty list.
     */
    public static void startSyncImages(final AlertDialog progressDialog, final Updatable<List<Kala>> callBack) {
        final List<Kala> medias = new ArrayList<>();
        // Assigns the static base URL and tests it in one step; the rest of the image download
        // reads this field.
        if(App.isEmpty(BaseImageUrl= App.getSetInfo().getCompany().BaseImageUrl)){
            progressDialog.dismiss();
            Toast.makeText(FlowManager.getContext(), "مسیر دانلود تصاویر مشخص نشده. ابتدا تنظیمات را همگام سازی کنید.", Toast.LENGTH_SHORT).show();
            callBack.onUpdate(medias);
            return;
        }
        // The base URL is rebuilt from the first colon-separated part of urlAddressForImage and
        // the second part of BaseImageUrl. For "a:b" and "c:d" the result is "c:b". A BaseImageUrl
        // without a colon is used as it is.
        List<String> splitBaseUrl = Arrays.asList(BaseImageUrl.split(":"));
        List<String> splitUrlAddress = Arrays.asList(ServerMethods.urlAddressForImage.split(":"));
        if (splitBaseUrl.size() > 1)
            BaseImageUrl = splitUrlAddress.get(0) + ":" + splitBaseUrl.get(1);
        // Ensures a trailing slash, so a picture file name can be appended directly.
        if(!BaseImageUrl.endsWith("/"))
            BaseImageUrl=BaseImageUrl+"/";
        // Adds the http scheme when the address has none, so that Glide and java.net.URL get a
        // full URL.
        if (!BaseImageUrl.startsWith("http"))
            BaseImageUrl="http://"+BaseImageUrl;

        totalImages=0;
        // Only products with at least one picture are queued, and totalImages sums their pictures.
        // Products with 2, 0 and 3 pictures give a queue of two products and a total of 5.
        for (Kala kala : App.kalaList) {
            String[] pics= kala.getPics();
            if(pics != null && pics.length>0){
                totalImages+=pics.length;
                medias.add(kala);
            }
        }
        savedImages=0;
        isCancel=false;
        // With no request to stop, the negative button sets isCancel, which the download loop
        // checks between pictures.
        Syncer.setCustomDialogClickListener(progressDialog,null);
        downloadMediasSequentional(medias, progressDialog,callBack);
    }

    /**
     * Takes the first product off the list and hands it to downloadProductImages, which calls back
     * here when that product's pictures are done. An empty list ends the run with a success toast,
     * the "Image" sync time and the callback. If isCancel is set, it returns without calling the
     * callback.
     */
    public static void downloadMediasSequentional(final List<Kala> medias, final AlertDialog progressDialog, final Updatable<List<Kala>> callback) {
        if (medias.isEmpty()) {
            progressDialog.dismiss();
            Toast.makeText(FlowManager.getContext(), "هماهنگ سازی تصاویر با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
            Syncer.setSyncTime("Image");
            callback.onUpdate(medias);
        } else {
            if(isCancel)
                return;
            // Removing from the shared list means that, after a cancel, the list passed to the
            // callback holds only the products not yet started.
            final Kala media = medias.remove(0);
            downloadProductImages(medias,progressDialog,callback,media,0);
        }
    }

    /**
     * Fetches a product's pictures in order; each Glide callback, on success or failure, moves to
     * the next index. For a product with 2 pictures the indexes are 0, 1 and then 2, which equals
     * the length and passes control back to the next product. A cancel reports the products still
     * left.
     */
    private static void downloadProductImages(final List<Kala> medias, AlertDialog progressDialog, Updatable<List<Kala>> callback, final Kala media,int picIndex){
        if(isCancel) {
            callback.onUpdate(medias);
            return;
        }
        if(picIndex < media.getPics().length) {
            // The stored picture entry is a file name relative to the resolved base URL.
            final String link=BaseImageUrl+media.getPics()[picIndex];
            downloadMedias(link, progressDialog, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    saveImage(resource,link, media.Shka);
                    savedImages++;
                    downloadProductImages(medias,progressDialog,callback, media,picIndex+1);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    // A failed picture still counts, so the progress number keeps moving and the
                    // loop goes on to the next picture.
                    savedImages++;
                    downloadProductImages(medias,progressDialog,callback, media,picIndex+1);
                }
            });
        }
        else {
            downloadMediasSequentional(medias,progressDialog,callback);
        }

    }


    /**
     * Shows the 1-based number of the picture being fetched against the total, then loads it as a
     * Bitmap through Glide into the given target. The dialog's context ties the load to the
     * dialog's lifecycle.
     */
    public static void downloadMedias(String image, final AlertDialog progressDialog, SimpleTarget<Bitmap> callback) {
        progressDialog.setMessage("دریافت تصاویر ...  ( " + (savedImages+1) + " / " + totalImages + " )");
        Glide.with(progressDialog.getContext())
                .asBitmap()
                .load(image)
                .into(callback);
    }

    /**
     * Writes the bitmap into the app's main folder, under the last path segment of the link.
     * Opening a FileOutputStream replaces any file with that name. A name ending in .png (in any
     * case) is written as PNG, and anything else as JPEG, both at quality 100. For ".../img/a.PNG"
     * the file is "a.PNG" in PNG format. The absolute path is returned even when the write failed.
     */
    public static String saveImage(Bitmap image, String link, long shka) {
        URL url = null;
        try {
            url = new URL(link);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        String[] pathList = url.getPath().split("/");
        String imageUrlName= pathList[pathList.length - 1];
        String imagePath;
        File storageDir;
        String folderMain= App.getMainFolder();

        // The folder is resolved, and created if needed, on every save.
        storageDir=commonDocumentDirPath(folderMain);
        File imageFile= new File(storageDir,imageUrlName);
        imagePath=imageFile.getAbsolutePath();
        try {
            FileOutputStream fOut = new FileOutputStream(imageFile);
            if(imageUrlName.toLowerCase().endsWith(".png"))
                image.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            else
                image.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imagePath;
    }

    /**
     * On SDK levels above 29 the folder is created under the app-specific Pictures directory,
     * which needs no broad storage permission. On older levels it is created at the root of
     * external storage. Returns null when the folder does not exist and mkdirs cannot create it.
     */
    public static File commonDocumentDirPath(String FolderName) {
        File dir = null;
        if (Build.VERSION.SDK_INT > 29) {
            dir = new File(FlowManager.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/"+ FolderName);
        } else {
            dir = new File(Environment.getExternalStorageDirectory(), FolderName);
        }

        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return null;
            }
        }
        return dir;
    }

    /**
     * With groupRdf -1 it clears ForoshPrice, Kala and Anb, replaces the product groups, fetches
     * the product count and starts the paged workers. With a group id it deletes only that group's
     * products, together with their ForoshPrice and Anb rows matched by shka, and downloads that
     * group in one request. Both paths end in the App reload on the main thread, a "Kala" sync
     * time and the callback.
     */
    public static void startSyncKa(final AlertDialog progressDialog, final int groupRdf, int startProduct, final Updatable<List<Kala>> callBack) {
        if (groupRdf == -1) {
            Delete.table(ForoshPrice.class);
            Delete.table(Kala.class);
            Delete.table(Anb.class);
        } else {
            List<Kala> grpKalaList = SQLite.select().from(Kala.class).where(Kala_Table.GroupRdf.eq(groupRdf)).queryList();
            for (int i = 0; i < grpKalaList.size(); i++) {
                long id = grpKalaList.get(i).getShka();
                SQLite.delete().from(ForoshPrice.class).where(ForoshPrice_Table.shka.eq(id)).execute();
                SQLite.delete().from(Anb.class).where(Anb_Table.shka.eq(id)).execute();
                SQLite.delete().from(Kala.class).where(Kala_Table.Shka.eq(id)).execute();
            }
        }
        // Worker offsets, save flags and the finish guard are reset on every run, so no state from
        // an earlier sync affects the completion test.
        startThread = new int[threadNums];
        saveThreads = new ArrayList<>();
        finishSyncProduct = false;

        if (groupRdf == -1) {
            progressDialog.setMessage(" همگام سازی گروه محصولات...");
            ServiceCallInterface serviceCallInterface = ServerMethods.Get_KaGroups(new OnServerResult<KaGrp[]>() {
                @Override
                public void onResult(AtiranResult<KaGrp[]> data) {
                    if (data != null && data.Status == 1) {
                        // Product groups are replaced fully, before the count request.
                        SQLite.delete(KaGrp.class).execute();
                        for (KaGrp c : data.Result)
                            c.save();

                        ServiceCallInterface serviceCallInterface = ServerMethods.Get_CountKa(new OnServerResult<Integer>() {
                            @Override
                            public void onResult(AtiranResult<Integer> data) {
                                if (data != null && data.Status == 1) {
                                    kalaNum = data.Result;

                                    // At this point the last worker's offset is still 0, so the
                                    // message starts at 0 of the total.
                                    progressDialog.setMessage(" همگام سازی محصولات (" + startThread[threadNums - 1] + "/" + kalaNum + ") ");

                                    // Each worker starts on its own thread, delayed by 1500 ms
                                    // times its index. With threadNums 2, worker 0 would ask for
                                    // 0, 1000, 2000 and so on, and worker 1, starting 1.5 s later,
                                    // for 500, 1500 and so on.
                                    for (int t = 0; t < threadNums; t++) {
                                        final int threadIndex = t;
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Thread.sleep(threadIndex * 1500);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                                startThread[threadIndex] = 0 + (lengthKala * threadIndex);
                                                ServiceCallInterface serviceCallInterface = ServerMethods.Get_Products(startThread[threadIndex], lengthKala, new OnServerResult<Kala[]>() {
                                                    // Count of consecutive failures for this worker;
                                                    // each success resets it to 0.
                                                    int failes = 0;
                                                    @Override
                                                    public void onResult(final AtiranResult<Kala[]> data) {
                                                        if (data != null && data.Status == 1) {
                                                            failes = 0;
                                                            Log.d("serviceCallInterface5.0", System.currentTimeMillis() + "");
                                                            // Moves to this worker's next page before the save is
                                                            // queued, whose last-page check reads it. With one
                                                            // worker and lengthKala 500, the offsets are 0, 500,
                                                            // 1000 and so on.
                                                            startThread[threadIndex] += threadNums * lengthKala;
                                                            // The flag is added and its index taken under one
                                                            // lock, so each page gets its own slot even when
                                                            // several workers add at once.
                                                            synchronized (saveThreads) {
                                                                saveThreads.add(false);
                                                                final int index = saveThreads.size() - 1;
                                                                // beginTransactionAsync queues the insert off this
                                                                // thread, so the worker can request its next page
                                                                // while the previous one is still being stored.
                                                                FlowManager.getDatabase(AppDatabase.class).beginTransactionAsync(new ITransaction() {
                                                                    @Override
                                                                    public void execute(DatabaseWrapper databaseWrapper) {
                                                                        for (Kala kala : data.Result) {
                                                                            kala.insert(databaseWrapper);
                                                                        }
                                                                        Log.d("serviceCallInterface", "DB : " + index + " " + System.currentTimeMillis());
                                                                        saveThreads.set(index, true);
                                                                        // Only the last worker's save can finish the sync,
                                                                        // and only once that worker's offset has reached the
                                                                        // count and every queued save has marked its flag.
                                                                        // With one worker and 1200 products, the pages are
                                                                        // 0, 500 and 1000, and the save of the third page,
                                                                        // whose offset is then 1500, is the one that can
                                                                        // finish.
                                                                        if ((startThread[threadIndex] >= kalaNum) && ((threadIndex + 1) == threadNums) && !finishSyncProduct) {
                                                                            for (int i = 0; i < saveThreads.size(); i++) {
                                                                                if (!saveThreads.get(i))
                                                                                    return;
                                                                            }
                                                                            finishSyncProduct = true;

                                                                            // App.syncKalas reloads the product list; its
                                                                            // callback posts to the main thread because the
                                                                            // dialog, the toast and the caller's callback need
                                                                            // the UI thread.
                                                                            App.syncKalas(new Updatable<List<Kala>>() {
                                                                                @Override
                                                                                public void onUpdate(List<Kala> o) {
                                                                                    needle.Needle.onMainThread().execute(new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            progressDialog.dismiss();
                                                                                            Toast.makeText(FlowManager.getContext(), "هماهنگ سازی با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
                                                                                            Syncer.setSyncTime("Kala");
                                                                                            callBack.onUpdate(App.kalaList);
                                                                                        }
                                                                                    });

                                                                                }
                                                                            });
                                                                        }
                                                                    }
                                                                }).execute();
                                                            }
                                                            Log.d("serviceCallInterface6.0", System.currentTimeMillis() + "");


                                                            // This worker has asked for its last page. isSyncing
                                                            // is cleared here, before the queued saves finish,
                                                            // and the progress message is set to show the full
                                                            // count.
                                                            if (startThread[threadIndex] >= kalaNum) {
                                                                ServerMethods.isSyncing = false;
                                                                if (progressDialog != null && progressDialog.isShowing())
                                                                    progressDialog.setMessage(" همگام سازی محصولات (" + kalaNum + "/" + kalaNum + ") ");
                                                                return;
                                                            }


                                                        } else {
                                                            // A non-success result counts as a failed
                                                            // request: retried up to the same limit.
                                                            onFail(OnServerResult.ResponseStatus.unknown);
                                                            return;
                                                        }
                                                        if (progressDialog != null && progressDialog.isShowing())
                                                            progressDialog.setMessage(" همگام سازی محصولات (" + kalaNum + "/" + startThread[threadNums - 1] + ") ");

                                                        // The same listener is reused, so the failure
                                                        // counter carries across requests.
                                                        ServerMethods.Get_Products(startThread[threadIndex], lengthKala, this);
                                                        Log.d("serviceCallInterface7.0", System.currentTimeMillis() + "");
                                                    }

                                                    @Override
                                                    public void onFail(OnServerResult.ResponseStatus rs) {
                                                        super.onFail(rs);
                                                        // With failes starting at 0, the failures that find
                                                        // counts 0 to 5 each retry, and the seventh
                                                        // consecutive failure, which finds 6, stops the
                                                        // worker: six retries in all. Giving up dismisses
                                                        // the dialog for the whole sync.
                                                        if(failes >5){
                                                            progressDialog.dismiss();
                                                            Toast.makeText(FlowManager.getContext(), "خطا در همگام سازی محصولات", Toast.LENGTH_SHORT).show();
                                                            ServerMethods.isSyncing = false;
                                                        }
                                                        else{
                                                            failes++;
                                                            ServerMethods.Get_Products(startThread[threadIndex], lengthKala, this);
                                                        }
                                                    }
                                                });
                                                // Only the first page request of each worker is
                                                // registered with the dialog; later pages and
                                                // retries are sent through
                                                // ServerMethods.Get_Products directly.
                                                Syncer.setCustomDialogClickListener(progressDialog,serviceCallInterface);
                                            }
                                        }).start();
                                    }
                                } else {
                                    // A failed count, unlike a network failure, is reported here
                                    // without a retry.
                                    progressDialog.dismiss();
                                    Toast.makeText(FlowManager.getContext(), "خطا در همگام سازی محصولات", Toast.LENGTH_SHORT).show();
                                    ServerMethods.isSyncing = false;
                                }
                            }

                            @Override
                            public void onFail(OnServerResult.ResponseStatus rs) {
                                super.onFail(rs);
                                progressDialog.dismiss();
                                Toast.makeText(FlowManager.getContext(), "خطا در همگام سازی محصولات", Toast.LENGTH_SHORT).show();
                                ServerMethods.isSyncing = false;
                            }
                        });
                        Syncer.setCustomDialogClickListener(progressDialog,serviceCallInterface);
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(FlowManager.getContext(), "خطا در برقراری ارتباط...لطفا دوباره تلاش کنید!", Toast.LENGTH_SHORT).show();
                        ServerMethods.isSyncing = false;
                    }
                }

                @Override
                public void onFail(OnServerResult.ResponseStatus rs) {
                    super.onFail(rs);
                    progressDialog.dismiss();
                    Toast.makeText(FlowManager.getContext(), "خطا در همگام سازی گروه محصولات", Toast.LENGTH_SHORT).show();
                    ServerMethods.isSyncing = false;
                }
            });
            Syncer.setCustomDialogClickListener(progressDialog,serviceCallInterface);
        } else {
            // Group-only sync: one request returns the whole group, and its rows are inserted in
            // an async transaction.
            ServiceCallInterface serviceCallInterface = ServerMethods.Get_KalasByGroupID(groupRdf, new OnServerResult<Kala[]>() {
                @Override
                public void onResult(final AtiranResult<Kala[]> data) {
                    if (data != null && data.Status == 1) {
                        FlowManager.getDatabase(AppDatabase.class).beginTransactionAsync(new ITransaction() {
                            @Override
                            public void execute(DatabaseWrapper databaseWrapper) {
                                for (Kala kala : data.Result) {
                                    kala.insert(databaseWrapper);
                                }
                                finishSyncProduct = true;

                                // Reloads the group's products through App; the callback receives
                                // App.kalaListGrp and not the full list.
                                App.syncKalasGrpoups(groupRdf, new Updatable() {
                                    @Override
                                    public void onUpdate(Object o) {
                                        needle.Needle.onMainThread().execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressDialog.dismiss();
                                                Toast.makeText(FlowManager.getContext(), "هماهنگ سازی با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
                                                Syncer.setSyncTime("Kala");
                                                callBack.onUpdate(App.kalaListGrp);
                                            }
                                        });

                                    }
                                });
                            }
                        }).execute();
                        // Cleared as soon as the save is queued, before the insert and reload have
                        // run.
                        ServerMethods.isSyncing = false;
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(FlowManager.getContext(), "خطا در برقراری ارتباط...لطفا دوباره تلاش کنید!", Toast.LENGTH_SHORT).show();
                        ServerMethods.isSyncing = false;
                    }
                }

                @Override
                public void onFail(OnServerResult.ResponseStatus rs) {
                    super.onFail(rs);
                    progressDialog.dismiss();
                    Toast.makeText(FlowManager.getContext(), "خطا در همگام سازی محصولات", Toast.LENGTH_SHORT).show();
                    ServerMethods.isSyncing = false;
                }
            });
            Syncer.setCustomDialogClickListener(progressDialog,serviceCallInterface);
        }
    }

    /**
     * Settings-only sync with its own new progress dialog; syncOthers is false, so the chain stops
     * after settings.
     */
    public static void startSyncSettings(Activity c, final Updatable callBack) {
        startSyncSettings(MyAppDialog.makeCustomProgressDialog("لطفا کمی صبر کنید...", c), false,callBack);
    }

    /**
     * Sends the stored carrier number to Get_DeviceInfo and saves the returned settings. With
     * syncOthers it goes on to customer groups with syncKala true and keeps the dialog open.
     * Otherwise it stamps the "Setting" sync time, closes the dialog and returns the new SetInfo.
     */
    private static void startSyncSettings(final AlertDialog progressDialog, final boolean syncOthers, final Updatable callBack) {
        ServerMethods.isSyncing = true;
        progressDialog.setMessage(" همگام سازی  تنظیمات ...");

        String carrier = App.getSetInfo().get_carrierNum();
        // Defaults to 1 when the stored value is null or not a number; "3" gives 3, and "x" or
        // null gives 1.
        int carrierNum = 1;
        try {
            carrierNum = Integer.parseInt(carrier);
        } catch (Exception e1) {
            //keep the default value if carrier can not be parsed
        }
        ServiceCallInterface serviceCallInterface = ServerMethods.Get_DeviceInfo(carrierNum, new OnServerResult<SetInfo>() {
            @Override
            public void onResult(final AtiranResult<SetInfo> data) {
                if (data != null && data.Status == 1) {
                    Syncer.saveSetting(data);
                    Toast.makeText(FlowManager.getContext(), "هماهنگ سازی تنظیمات با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
                    if (syncOthers)
                        startSyncCustomerGrp(progressDialog, true,callBack);
                    else {
                        Syncer.setSyncTime("Setting");
                        progressDialog.dismiss();
                        // callBack may be null on this path, so it is checked before each use.
                        if (callBack != null)
                            callBack.onUpdate(data.Result);
                    }
                } else
                    onFail(OnServerResult.ResponseStatus.unknown);
            }

            @Override
            public void onFail(OnServerResult.ResponseStatus rs) {
                super.onFail(rs);
                progressDialog.dismiss();
                Toast.makeText(FlowManager.getContext(), "خطا در همگام سازی تنظیمات", Toast.LENGTH_SHORT).show();
                if (callBack != null)
                    callBack.onUpdate(null);
            }
        });
        Syncer.setCustomDialogClickListener(progressDialog,serviceCallInterface);
    }

    /**
     * Merges the new settings into the in-memory SetInfo, saves the company row, and passes each
     * company list to AppDatabase.deleteAndInsertAll. It does nothing unless the result is
     * non-null with Status 1.
     */
    public static void saveSetting(AtiranResult<SetInfo> data) {
        if (data != null && data.Status == 1) {
            App.getSetInfo().updateSetInfo(data.Result);
            data.Result.DTOCompany.save();
            AppDatabase.deleteAndInsertAll(data.Result.DTOCompany.Anbars);
            AppDatabase.deleteAndInsertAll(data.Result.DTOCompany.Lines);
            AppDatabase.deleteAndInsertAll(data.Result.DTOCompany.Visitors);
            AppDatabase.deleteAndInsertAll(data.Result.DTOCompany.BankNames);
            AppDatabase.deleteAndInsertAll(data.Result.DTOCompany.Banks);
        }
    }

    /**
     * Overall sync time, written only at the end of a full run; commit writes it synchronously.
     */
    private static void setSyncTime() {
        App.sp.edit().putLong("syncTime", System.currentTimeMillis()).commit();
    }

    /**
     * Stores the time under "syncTime" plus the set name, such as "syncTimeKala". The overall time
     * is written only when isAll is set and the set is "Kala", and isAll is cleared so it is
     * written once per full run.
     */
    private static void setSyncTime(String set) {
        App.sp.edit().putLong("syncTime" + set, System.currentTimeMillis()).commit();
        if (isAll && set.equals("Kala")) {
            isAll = false;
            setSyncTime();
        }
    }

    /**
     * Returns 0 when no full sync has finished yet.
     */
    public static long getSyncTime() {
        return App.sp.getLong("syncTime", 0);
    }

    /**
     * Returns 0 for a set that has never been synced.
     */
    public static long getSyncTime(String set) {
        return App.sp.getLong("syncTime" + set, 0);
    }


    /**
     * Formats the current time in the Asia/Tehran zone, then parses that text with the default
     * zone. The resulting Date therefore shows the Tehran wall-clock date when it is formatted
     * locally. It returns that date as yyyy/MM/dd. If parsing fails, date1 stays null.
     */
    private static String justDate() {
        Date date_ = new Date();
        DateFormat tehranFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        tehranFormat.setTimeZone(TimeZone.getTimeZone("Asia/Tehran"));

        String tehranText = tehranFormat.format(date_);
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        Date date1 = null;
        try {
            date1 = format.parse(tehranText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        android.text.format.DateFormat ft = new android.text.format.DateFormat();
        return String.valueOf(ft.format("yyyy/MM/dd", date1));
    }

    /**
     * Wires the negative button of a CustomProgressDialog to stop the given request, or to set
     * isCancel when there is no request, and to close the dialog in either case. Other dialog
     * types get no listener; the positive and neutral buttons do nothing.
     */
    public static void setCustomDialogClickListener(final AlertDialog progressDialog, ServiceCallInterface serviceCallInterface) {
        if (progressDialog instanceof CustomProgressDialog) {
            ((CustomProgressDialog) progressDialog).setCustomDialogClickListener(new OnCustomDialogClickListener() {
                @Override
                public void onPositiveClick(Boolean cancel) {
                }

                @Override
                public void onNaturalClick(Boolean cancel) {
                }

                @Override
                public void onNegativeClick(Boolean cancel) {
                    if(serviceCallInterface!=null)
                        serviceCallInterface.stopTask();
                    else
                        isCancel=true;
                    progressDialog.dismiss();
                }
            });
        }

    }

}
