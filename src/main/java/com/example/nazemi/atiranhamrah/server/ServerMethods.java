/*
 * Builds request URLs against a configurable local service and hands each one, with the caller's
 * callback, to a new ServiceCallInterface. setUrlAddress must run first, because every request
 * prefixes urlAddress. Some requests attach an input object (settings, visit, location, customer,
 * password) to serviceInputObjs before posting. A few wrap the callback so that returned rows are
 * saved locally before or after being forwarded. Methods that return the ServiceCallInterface let
 * callers keep the call, and the class also holds the activation and update dialogs used by the
 * two callback classes, plus a shared progress dialog slot.
 */
package com.example.nazemi.atiranhamrah.server;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.example.nazemi.atiranhamrah.App;
import com.example.nazemi.atiranhamrah.Dialogs.MyAppDialog;
import com.example.nazemi.atiranhamrah.Dialogs.MyDialogOnClickListener;
import com.example.nazemi.atiranhamrah.Models.Service_Input.PasswordWrapper;
import com.example.nazemi.atiranhamrah.Models.Service_Input.Visit;
import com.example.nazemi.atiranhamrah.Models.Service_Input.VisitorId;
import com.example.nazemi.atiranhamrah.Models.Service_Input.VisitorLogin;
import com.example.nazemi.atiranhamrah.Models.fdb.Anb;
import com.example.nazemi.atiranhamrah.Models.fdb.AtiranLocation;
import com.example.nazemi.atiranhamrah.Models.fdb.Check;
import com.example.nazemi.atiranhamrah.Models.fdb.Customer;
import com.example.nazemi.atiranhamrah.Models.fdb.ForoshPrice;
import com.example.nazemi.atiranhamrah.Models.fdb.LastPrice;
import com.example.nazemi.atiranhamrah.Models.fdb.Masir;
import com.example.nazemi.atiranhamrah.Models.fdb.Message;
import com.example.nazemi.atiranhamrah.Models.fdb.PishDaryaft;
import com.example.nazemi.atiranhamrah.Models.fdb.SailFactor;
import com.example.nazemi.atiranhamrah.Models.fdb.SetInfo;
import com.example.nazemi.atiranhamrah.Models.fdb.TabletCustomer;
import com.example.nazemi.atiranhamrah.Models.fdb.Update;
import com.example.nazemi.atiranhamrah.Models.fdb.Visitor;
import com.example.nazemi.atiranhamrah.Models.fdb.VisitorLocation;

import java.util.ArrayList;
import java.util.List;

public class ServerMethods {

    private static final boolean skipCloudServer = true;

    private static String atiranAddress = "http://cloud.vendor.example/device";
    /**
     * This is the base for every request URL. It stays null until setUrlAddress runs, and until
     * then request URLs begin with "null".
     */
    private static String urlAddress;
    /**
     * Holds the host string exactly as it was passed to setUrlAddress, without the scheme or
     * service path.
     */
    public static String urlAddressForImage;
    /**
     * A single shared slot: setProgressDialog replaces it and stopProgress dismisses whatever it
     * holds.
     */
    private static Dialog progressDialog;
    /**
     * Within this class it is read only for logging in Set_DeviceLocation.
     */
    public static boolean isSyncing = false;


    public static void setUrlAddress(String urlAddress) {
        ServerMethods.urlAddressForImage = urlAddress;
        ServerMethods.urlAddress = "http://" + urlAddress + "/LocalServices.svc/";
    }


    /**
     * Every request here goes through ServiceCallInterface.Post, whatever the "Get/" or "Post/"
     * segment in the path says. Parameters travel as path segments; for example, shMo 42 gives
     * "Get/CustomerEtebar/42".
     */
    public static void GetCustomerEtebar(int shMo, final OnServerResult<Integer> onServerResult) {
        String url = urlAddress + "Get/CustomerEtebar/" + shMo;
        ServiceCallInterface serviceCall = new ServiceCallInterface();
        serviceCall.Post(url, "", "", onServerResult);
    }

    /**
     * The message id goes into the path, e.g. id 9 gives "Get/ReadMessage/9".
     */
    public static void ReadMessage(int id, final OnServerResult<String> onServerResult) {
        String url = urlAddress + "Get/ReadMessage/" + id;
        ServiceCallInterface serviceCall = new ServiceCallInterface();
        serviceCall.Post(url, "", "", onServerResult);
    }

    public static void RegisterDeviceAppId(String id, final OnServerResult<Boolean> onServerResult) {
        String url = urlAddress + "Get/RegisterDeviceAppId/" + id;
        ServiceCallInterface serviceCall = new ServiceCallInterface();
        serviceCall.Post(url, "", "", onServerResult);
    }

    public static void GetVisitorMessages(final OnServerResult<Message[]> onServerResult) {
        String url = urlAddress + "Get/VisitorMessages";
        ServiceCallInterface serviceCall = new ServiceCallInterface();
        serviceCall.Post(url, "", "", onServerResult);
    }

    /**
     * Paging overload: start and count become path segments, so start 20 and count 10 give
     * "Get/VisitorMessages/20/10". The overload above sends no paging at all.
     */
    public static void GetVisitorMessages(int start, int count, final OnServerResult<Message[]> onServerResult) {
        String url = urlAddress + "Get/VisitorMessages/" + start + "/" + count;
        ServiceCallInterface serviceCall = new ServiceCallInterface();
        serviceCall.Post(url, "", "", onServerResult);
    }

    public static void GetVisitorMasir(int start, int count, final OnServerResult<Masir[]> onServerResult) {
        String url = urlAddress + "Get/VisitorMasir/" + start + "/" + count;
        ServiceCallInterface serviceCall = new ServiceCallInterface();
        serviceCall.Post(url, "", "", onServerResult);
    }

    /**
     * Returns the call object so the caller can hold on to the request after starting it.
     */
    public static ServiceCallInterface GetCustomerChecks(int shMo, final OnServerResult<Check[]> onServerResult) {
        String url = urlAddress + "Get/CustomerChecks/" + shMo;
        ServiceCallInterface serviceCall = new ServiceCallInterface();
        serviceCall.Post(url, "", "", onServerResult);
        return serviceCall;
    }

    public static ServiceCallInterface GetChecks(int start, int count, final OnServerResult<Check[]> onServerResult) {
        String url = urlAddress + "Get/Checks/" + start + "/" + count;
        ServiceCallInterface serviceCall = new ServiceCallInterface();
        serviceCall.Post(url, "", "", onServerResult);
        return serviceCall;
    }

    public static void GetCustomerFactors(int shMo, final OnServerResult<SailFactor[]> onServerResult) {
        String url = urlAddress + "Get/CustomerFactors/" + shMo;
        ServiceCallInterface serviceCall = new ServiceCallInterface();
        serviceCall.Post(url, "", "", onServerResult);
    }

    /**
     * The request carries the current SetInfo with the route-day mode applied, so the customer
     * list is filtered by those settings; start and countMo page the list.
     */
    public static ServiceCallInterface Get_Customers(int start, int countMo, final OnServerResult onServerResult) {
        String url = urlAddress + "Get/FilteredCustomersWithMode/" + start + "/" + countMo;
        ServiceCallInterface serviceCall = new ServiceCallInterface();

        // serviceInputObjs is filled before Post so the input is already in place when the call is
        // made.
        serviceCall.serviceInputObjs.setInfo = App.getSetInfo();
        // setRoozMasir changes the object returned by App.getSetInfo. Get_CountMo applies the same
        // flag, which keeps the count and the pages consistent.
        serviceCall.serviceInputObjs.setInfo.setRoozMasir(App.isRoozMasir());

        serviceCall.Post(url, "", "", onServerResult);
        return serviceCall;
    }

    /**
     * Sends the current settings and ignores the answer: onResult does nothing, and onFail keeps
     * the base OnServerResult behaviour.
     */
    public static void CheckSetInfo() {
        String url = urlAddress + "Get/CheckSetInfo";
        ServiceCallInterface serviceCall = new ServiceCallInterface();

        serviceCall.serviceInputObjs.setInfo = App.getSetInfo();
        serviceCall.serviceInputObjs.setInfo.setRoozMasir(App.isRoozMasir());

        serviceCall.Post(url, "", "", new OnServerResult() {
            @Override
            public void onResult(AtiranResult data) {

            }
        });
    }

    /**
     * The customer number goes into the path; the callback receives a single Customer.
     */
    public static ServiceCallInterface Get_CustomerByShMo(int shmo, final OnServerResult<Customer> onServerResult) {
        String url = urlAddress + "Get/CustomerByShMo/" + shmo;
        ServiceCallInterface serviceCall = new ServiceCallInterface();

        serviceCall.Post(url, "", "", onServerResult);
        return serviceCall;
    }

    /**
     * The group and product filters send SetInfo without the route-day flag that the customer
     * requests apply.
     */
    public static ServiceCallInterface Get_CustGroups(final OnServerResult onServerResult) {
        String url = urlAddress + "Get/FilteredCustGroups";
        ServiceCallInterface serviceCall = new ServiceCallInterface();
        serviceCall.serviceInputObjs.setInfo = App.getSetInfo();
        serviceCall.Post(url, "", "", onServerResult);
        return serviceCall;
    }

    public static ServiceCallInterface Get_KaGroups(final OnServerResult onServerResult) {
        String url = urlAddress + "Get/FilteredKaGroups";
        ServiceCallInterface serviceCall = new ServiceCallInterface();
        serviceCall.serviceInputObjs.setInfo = App.getSetInfo();
        serviceCall.Post(url, "", "", onServerResult);
        return serviceCall;
    }

    public static ServiceCallInterface Get_Products(int start, int countKa, final OnServerResult onServerResult) {
        String url = urlAddress + "Get/FilteredKalas/" + start + "/" + countKa;
        ServiceCallInterface serviceCall = new ServiceCallInterface();
        serviceCall.serviceInputObjs.setInfo = App.getSetInfo();
        serviceCall.Post(url, "", "", onServerResult);
        return serviceCall;
    }

    /**
     * No settings are attached, so only the group id in the path selects the products.
     */
    public static ServiceCallInterface Get_KalasByGroupID(int grpRdf, final OnServerResult onServerResult) {
        String url = urlAddress + "Get/KalasByGroupID/" + grpRdf;
        ServiceCallInterface serviceCall = new ServiceCallInterface();
        serviceCall.Post(url, "", "", onServerResult);
        return serviceCall;
    }

    public static void Get_KalaByShKa(long shka, final OnServerResult onServerResult) {
        String url = urlAddress + "Get/KalaByShKa/" + shka;
        ServiceCallInterface serviceCall = new ServiceCallInterface();
        serviceCall.Post(url, "", "", onServerResult);
    }


    /**
     * Each returned ForoshPrice is saved before the whole result is passed on, so the caller can
     * read them back locally. On failure the base handler runs first and then the caller's.
     */
    public static void Get_ForoshPrices(int start, int length, final OnServerResult onServerResult) {
        String url = urlAddress + "Get/ForoshPrices/" + start + "/" + length;
        ServiceCallInterface serviceCall = new ServiceCallInterface();
        serviceCall.Post(url, "", "", new OnServerResult<ForoshPrice[]>() {
            @Override
            public void onResult(AtiranResult<ForoshPrice[]> data) {
                for (ForoshPrice c : data.Result) {
                    c.save();
                }
                onServerResult.onResult(data);
            }

            @Override
            public void onFail(ResponseStatus rs) {
                super.onFail(rs);
                onServerResult.onFail(rs);
            }
        });
    }


    /**
     * The password goes into a PasswordWrapper in the request input, not into the URL.
     */
    public static void IsAdmin(String pass, final OnServerResult onServerResult) {
        String url = urlAddress + "Post/isAdmin";
        ServiceCallInterface serviceCall = new ServiceCallInterface();
        serviceCall.serviceInputObjs.password = new PasswordWrapper(pass);
        serviceCall.Post(url, "", "", onServerResult);
    }

    public static void ActivateTablet(String code, String cpuid, final OnServerResult onServerResult) {
        // The path holds cpuid then code, which is the reverse of the parameter order.
        String url = urlAddress + "Get/AcivateTablet/" + cpuid + "/" + code;
        ServiceCallInterface serviceCall = new ServiceCallInterface();
        serviceCall.Post(url, "", "", onServerResult);
    }


    /**
     * Shorthand that uses no progress dialog and first-try behaviour.
     */
    public static void checkActivation(Activity context, OnServerResult<Boolean> onServerResult) {
        checkActivation(context, false, true, onServerResult);
    }

    /**
     * Does not contact the server: it passes a null result straight to the callback, so callers
     * must handle null data.
     */
    public static void checkActivation(final Activity context, final boolean withProgress, final boolean isFirstTry,
                                       final OnServerResult<Boolean> onServerResult) {

        onServerResult.onResult(null);
    }

    public static void checkUpdate(final Activity context) {
    }

    /**
     * A forced update shows a dialog that cannot be cancelled, via showActivity. Otherwise a
     * negative button with no listener is added and the dialog is shown normally.
     */
    static void showUpdateDialog(final Activity context, final Update update) {

        MyAppDialog d = new MyAppDialog(context).setMyTitle("بروزرسانی جدید")
                .setText(update.changes)
                .setPosotive("دریافت", new MyDialogOnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, Activity activity) {
                        // Opens update.link with ACTION_VIEW from the activity passed to
                        // showUpdateDialog, not the one given to the listener.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(update.link));
                        context.startActivity(intent);
                    }
                });
        if (update.force) {
            d.setCancelable(false);
            d.showActivity();
        } else {
            d.setNegative("بعدا", null);
            d.show();
        }
    }


    /**
     * Shows the blocking dialog only on the first try. A repeat check passes isFirstTry false, so
     * a second disabled answer does not stack another dialog.
     */
    static void showAppDisabledDialog(final Activity context, boolean isFirstTry,
                                      final OnServerResult<Boolean> onServerResult) {
        if (isFirstTry) {
            MyAppDialog d = new MyAppDialog(context).setMyTitle("همراهان")
                    .setText("دستگاه شما غیرفعال شده.\nلطفا با پشتیبانی تماس بگیرید.")
                    .setPosotive("بررسی مجدد", new MyDialogOnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, final Activity activity) {
                            // Re-checks with a progress dialog and isFirstTry false. Whatever the
                            // answer, the hosting activity is finished before the result reaches
                            // the original callback.
                            checkActivation(context, true, false, new OnServerResult<Boolean>() {
                                @Override
                                public void onResult(AtiranResult<Boolean> data) {
                                    activity.finish();
                                    onServerResult.onResult(data);
                                }
                            });
                        }
                    });
            d.setCancelable(false);
            d.showActivity();
        }
    }

    /**
     * Warehouse rows are saved locally before the result is forwarded.
     */
    public static void Get_Anbars(final OnServerResult onServerResult) {
        String url = urlAddress + "Get/Anbars";
        ServiceCallInterface serviceCallInterface = new ServiceCallInterface();
        serviceCallInterface.Post(url, "", "", new OnServerResult<Anb[]>() {
            @Override
            public void onResult(AtiranResult<Anb[]> data) {
                for (Anb c : data.Result) {
                    c.save();
                }
                onServerResult.onResult(data);
            }

            @Override
            public void onFail(ResponseStatus rs) {
                super.onFail(rs);
                onServerResult.onFail(rs);
            }
        });
    }

    public static void Get_CustActs(int shmo, final OnServerResult onServerResult) {
        // The limit comes from the "ActsLimit" preference, or 0 when it is unset; for example,
        // limit 20 and shmo 15 give "Get/CustActs/20/15".
        String url = urlAddress + "Get/CustActs/" + App.sp.getInt("ActsLimit", 0) + "/" + shmo;
        ServiceCallInterface serviceCallInterface = new ServiceCallInterface();
        serviceCallInterface.Post(url, "", "", onServerResult);
    }

    public static void GetActDetails(int act_rdf, final OnServerResult onServerResult) {
        String url = urlAddress + "Get/CustActDetails/" + act_rdf;
        ServiceCallInterface serviceCallInterface = new ServiceCallInterface();
        serviceCallInterface.Post(url, "", "", onServerResult);
    }

    public static void AddCustomer(TabletCustomer c, final OnServerResult onServerResult) {
        SetInfo sI = App.getSetInfo();
        // The carrier number string is parsed as the visitor id. A non-numeric value throws
        // NumberFormatException before any request is made.
        String rdf = sI.get_carrierNum();
        c.vis_rdf = Integer.valueOf(rdf);

        String url = urlAddress + "Post/AddCustomer";
        ServiceCallInterface serviceCallInterface = new ServiceCallInterface();
        serviceCallInterface.serviceInputObjs.customer = c;
        serviceCallInterface.Post(url, "", "", onServerResult);
    }

    /**
     * Uses the same endpoint as Post_addvisit, but is typed for a String result and forwards both
     * outcomes through a wrapper.
     */
    public static void AddVisit(Visit visit, final OnServerResult onServerResult) {
        String url = urlAddress + "Post/AddVisit";
        ServiceCallInterface serviceCallInterface = new ServiceCallInterface();
        serviceCallInterface.serviceInputObjs.visit = visit;
        serviceCallInterface.Post(url, "", "", new OnServerResult<String>() {
            @Override
            public void onResult(AtiranResult<String> data) {
                onServerResult.onResult(data);
            }

            @Override
            public void onFail(ResponseStatus rs) {
                super.onFail(rs);
                onServerResult.onFail(rs);
            }
        });
    }

    public static void Get_KalaAnbByShKa(int shka, final OnServerResult onServerResult) {

        String url = urlAddress + "Get/KalaAnbByShKa/" + shka;
        ServiceCallInterface serviceCallInterface = new ServiceCallInterface();
        serviceCallInterface.Post(url, "", "", new OnServerResult<Anb[]>() {
            @Override
            public void onResult(AtiranResult<Anb[]> data) {
                // Unlike Get_Anbars, the caller is notified before the rows are saved.
                onServerResult.onResult(data);
                for (Anb anb : data.Result) {
                    anb.save();
                }
            }

            @Override
            public void onFail(ResponseStatus rs) {
                super.onFail(rs);
                onServerResult.onFail(rs);
            }
        });
    }


    public static void Set_CustomerLocation(AtiranLocation location, final OnServerResult onServerResult) {
        String url = urlAddress + "Post/SetCustomerLocation";
        ServiceCallInterface serviceCall = new ServiceCallInterface();

        serviceCall.serviceInputObjs.location = location;

        serviceCall.Post(url, "", "", onServerResult);
    }

    /**
     * The path holds shKa then shmo; for example, product 7 and customer 15 give
     * "Get/LastForoshPrice/7/15". The single returned LastPrice is saved before it is forwarded.
     */
    public static void Get_LastForoshPrice(int shKa, int shmo, final OnServerResult onServerResult) {
        String url = urlAddress + "Get/LastForoshPrice/" + shKa + "/" + shmo;
        ServiceCallInterface serviceCall = new ServiceCallInterface();

        serviceCall.Post(url, "", "", new OnServerResult<LastPrice>() {
            @Override
            public void onResult(AtiranResult<LastPrice> data) {
                data.Result.save();
                onServerResult.onResult(data);
            }

            @Override
            public void onFail(ResponseStatus rs) {
                super.onFail(rs);
                onServerResult.onFail(rs);
            }
        });
    }

    /**
     * Uses the same settings and route-day flag as Get_Customers, so the count matches the pages
     * that method returns.
     */
    public static ServiceCallInterface Get_CountMo(final OnServerResult<Integer> onServerResult) {

        String url = urlAddress + "Get/FilteredCountMoWithMode";
        ServiceCallInterface serviceCall = new ServiceCallInterface();


        serviceCall.serviceInputObjs.setInfo = App.getSetInfo();
        serviceCall.serviceInputObjs.setInfo.setRoozMasir(App.isRoozMasir());

        serviceCall.Post(url, "", "", onServerResult);


        return serviceCall;
    }

    public static ServiceCallInterface Get_CountKa(final OnServerResult<Integer> onServerResult) {
        String url = urlAddress + "Get/FilteredCountKa";
        ServiceCallInterface serviceCall = new ServiceCallInterface();
        serviceCall.serviceInputObjs.setInfo = App.getSetInfo();
        serviceCall.Post(url, "", "", onServerResult);

        return serviceCall;
    }


    /**
     * Uses the same endpoint as AddVisit, but the caller's callback receives the result directly,
     * typed as a list of VisitResult.
     */
    public static void Post_addvisit(Visit visit, final OnServerResult<List<VisitResult>> onServerResult) {
        String url = urlAddress + "Post/AddVisit";
        ServiceCallInterface serviceCall = new ServiceCallInterface();

        serviceCall.serviceInputObjs.visit = visit;
        serviceCall.Post(url, "", "", onServerResult);
    }

    /**
     * The receipt object travels in the request input, and the callback receives a PishDaryaft
     * back.
     */
    public static void Post_addPishDaryaft(PishDaryaft pishDaryaft, final OnServerResult<PishDaryaft> onServerResult) {
        String url = urlAddress + "Post/AddPishDaryaft";
        ServiceCallInterface serviceCall = new ServiceCallInterface();
        serviceCall.serviceInputObjs.pishDaryaft = pishDaryaft;
        serviceCall.Post(url, "", "", onServerResult);
    }


    public static void Set_DeviceLocation(AtiranLocation location, final OnServerResult onServerResult) {
        // The location is recorded in App before sending, so it is kept even if the request fails.
        App.setLastLocation(location);
        String url = urlAddress + "Post/SetDeviceLocation";
        ServiceCallInterface serviceCall = new ServiceCallInterface();
        Log.d("serverMethods", "setDeviceLoaction : " + isSyncing);
        serviceCall.serviceInputObjs.location = location;

        serviceCall.Post(url, "", "", onServerResult);
    }


    public static void Set_DeviceLocations(List<AtiranLocation> location, final OnServerResult onServerResult) {
        String url = urlAddress + "Post/SetDeviceLocations";
        ServiceCallInterface serviceCall = new ServiceCallInterface();

        // Sends the whole list in one request, while Set_DeviceLocation sends a single point.
        serviceCall.serviceInputObjs.locations = location;

        serviceCall.Post(url, "", "", onServerResult);
    }

    /**
     * Returns the call so the caller can keep it; the visitor id goes into the path.
     */
    public static ServiceCallInterface Get_DeviceInfo(int visitorId, final OnServerResult onServerResult) {
        String url = urlAddress + "Get/DeviceInfo/" + visitorId;
        ServiceCallInterface serviceCall = new ServiceCallInterface();
        serviceCall.Post(url, "", "", onServerResult);
        return serviceCall;
    }

    public static void GetNotPaidFactors(int shmo, final OnServerResult onServerResult) {
        String url = urlAddress + "Get/NotPaidFactors/" + shmo;

        ServiceCallInterface serviceCall = new ServiceCallInterface();
        serviceCall.Post(url, "", "", onServerResult);
    }

    public static ServiceCallInterface LoginVisitor(Visitor visitor, final OnServerResult<SetInfo> onServerResult) {
        String url = urlAddress + "POST/LoginVisitor";
        ServiceCallInterface serviceCall = new ServiceCallInterface();

        // The visitor is converted with VisitorLogin.newInstance before it is attached; the
        // callback receives the SetInfo for that login.
        serviceCall.serviceInputObjs.visitorLogin = VisitorLogin.newInstance(visitor);

        serviceCall.Post(url, "", "", onServerResult);
        return serviceCall;
    }


    /**
     * Filters by the given list of visitor ids; the offline variant below takes a single
     * VisitorId.
     */
    public static ServiceCallInterface Get_OnlineVisitorLocations(List<VisitorId> visitorIds, OnServerResult<ArrayList<VisitorLocation>> onServerResult) {
        String url = urlAddress + "Get/GetVisitorsOnlineLocation";
        ServiceCallInterface serviceCall = new ServiceCallInterface();
        serviceCall.serviceInputObjs.visitorsFilter = visitorIds;
        serviceCall.Post(url, "", "", onServerResult);
        return serviceCall;
    }

    public static ServiceCallInterface Get_OfflineVisitorLocations(VisitorId visitorId, OnServerResult<ArrayList<VisitorLocation>> onServerResult) {
        String url = urlAddress + "Get/GetVisitorOfflineLocations";
        ServiceCallInterface serviceCall = new ServiceCallInterface();
        serviceCall.serviceInputObjs.visitorFilter = visitorId;
        serviceCall.Post(url, "", "", onServerResult);

        return serviceCall;
    }


    /**
     * The cpuId goes into the path as given.
     */
    public static void Get_AvailableCodes(String cpuId, OnServerResult<ArrayList<String>> onServerResult) {
        String url = urlAddress + "Get/AvailableCodes/" + cpuId;

        ServiceCallInterface serviceCall = new ServiceCallInterface();
        serviceCall.Post(url, "", "", onServerResult);
    }


    public static void setProgressDialog(Dialog progress) {
        progressDialog = progress;
    }

    public static void stopProgress() {
        // Dismisses only a dialog that is set and currently showing; when none is set, it does
        // nothing.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public static void GetTestCustomers(final OnServerResult onServerResult) {
        // Uses a fixed range, the first 3000 customers from offset 0, with no settings filter.
        String url = urlAddress + "Get/Customers/0/3000";
        ServiceCallInterface serviceCall = new ServiceCallInterface();
        serviceCall.Post(url, "", "", onServerResult);

    }


    /**
     * Cancels through ServiceCallInterface rather than through a returned call object.
     */
    public static void stopLast() {
        ServiceCallInterface.stopLast();
    }

    public static void stopAll() {
        ServiceCallInterface.stopAllTasks();
    }



}
