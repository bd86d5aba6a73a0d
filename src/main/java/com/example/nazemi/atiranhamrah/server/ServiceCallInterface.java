/*
 * Sends JSON POST requests to server URLs on background AsyncTasks and hands the decoded reply, or
 * a failure status, to an OnServerResult callback. Post stamps serviceInputObjs with a fresh
 * SecurityToken, serializes it with the shared ObjectMapper, reads the response, flattens a
 * string-encoded "Result" field into real JSON, and maps it to the callback's type token.
 * doInBackground returns one of several kinds of object (decoded result, Boolean, ResponseStatus,
 * Exception or null), and onPostExecute picks the callback from that kind on the UI thread.
 * Running tasks are tracked in static fields so they can be cancelled per instance, most recent,
 * or all at once.
 */
package com.example.nazemi.atiranhamrah.server;

import android.content.Context;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Environment;
import android.util.Log;

import com.example.nazemi.atiranhamrah.Activities.NewVisitActivity;
import com.example.nazemi.atiranhamrah.App;
import com.example.nazemi.atiranhamrah.Models.Service_Input.SecurityToken;
import com.example.nazemi.atiranhamrah.server.OnServerResult.ResponseStatus;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.orhanobut.logger.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceCallInterface {
    /**
     * Running tasks keyed by request URL; a second Post to the same URL replaces the entry, so
     * stopAllTasks then reaches only the newer task.
     */
    private static HashMap<String, AsyncTask> allTasks = new HashMap<>();
    /**
     * Most recently started task across every instance, used by stopLast.
     */
    private static AsyncTask lastTask;
    /**
     * Request body; callers fill it before Post, and its token is overwritten on each call.
     */
    public ServiceInputObjs serviceInputObjs = new ServiceInputObjs();
    /**
     * Sent as the first part of every SecurityToken built in Post.
     */
    public static String cpuid = "CPUID_PLACEHOLDER";
    /**
     * Latest task started by this instance; stopTask acts only on it.
     */
    private AsyncTask task;

    private ObjectMapper om;

    private Context context;

    /**
     * Takes the application-wide context and ObjectMapper so requests and logging work without a
     * caller-supplied context.
     */
    public ServiceCallInterface() {
        context = App.context;
        om = App.om;
    }


    /**
     * Chains to the default constructor for the mapper, then replaces the context.
     */
    public ServiceCallInterface(Context context) {
        this();
        this.context = context;
    }


    /**
     * Starts the request asynchronously and returns at once; every outcome arrives later through
     * onServerResult on the UI thread, except a failure while creating or launching the task,
     * which calls onFail(exception) before Post returns.
     */
    @SuppressWarnings({"rawtypes"})
    public void Post(final String url, final String pass, final String servicetype, final OnServerResult onServerResult) {
        try {
            task = new AsyncTask<Void, Void, Object>() {
                @SuppressWarnings("unchecked")
                @Override
                protected Object doInBackground(Void... params) {
                    JavaType javaType = null;
                    InputStream content = null;
                    String inJsonString = null;
                    String result = null;
                    try {
                        // First cancellation check, before any work, so a task cancelled while
                        // queued never builds a request.
                        if (isCancelled()) {
                            Logger.d("TASK Is Canceled 1");
                            return ResponseStatus.canceled;
                        }
                        String date = String.valueOf(getDate());
                        // The token is rebuilt per request from the static cpuid and the numeric
                        // key from getDate.
                        serviceInputObjs.token = new SecurityToken(cpuid, date);
                        Log.d("serviceCallInterface1.0", System.currentTimeMillis() + "");
                        // When every other input field is null, only the token object is sent as
                        // the body.
                        if (!serviceInputObjs.isOtherNull())
                            inJsonString = om.writeValueAsString(serviceInputObjs);
                        else {
                            inJsonString = om.writeValueAsString(serviceInputObjs.token);
                        }
                        Log.d("service_json", inJsonString);
                        DefaultHttpClient httpclient = new DefaultHttpClient();
                        HttpPost httppostreq = new HttpPost(url);
                        StringEntity se = new StringEntity(inJsonString, "UTF-8");
                        httppostreq.setHeader("Accept", "application/json");
                        httppostreq.setHeader("Content-type", "application/json");
                        httppostreq.setEntity(se);
                        Log.d("myTag", String.valueOf(httppostreq.getRequestLine()));
                        Log.d("serviceCallInterface2.0", System.currentTimeMillis() + "");
                        HttpResponse httpresponse = httpclient.execute(httppostreq);
                        String message = "";
                        String key = "AlreadyActivatedWiththeSameCPUID";
                        String unknown = "unknown";
                        // Second cancellation check, after the blocking execute; a cancelled task
                        // does not read the body.
                        if (!isCancelled()) {
                            content = httpresponse.getEntity().getContent();
                            Log.d("serviceCallInterface2.2", System.currentTimeMillis() + "");
                        } else {
                            Logger.d("TASK Is Canceled 2");
                            return ResponseStatus.canceled;
                        }

                        try {
                            // An IOException here is caught by the inner catch-all below and
                            // returned as an Exception, so the outer IOException handler covers
                            // only the request stage.
                            result = convertInputStreamToString(content);

                            Log.d("serviceCallInterface2.3", System.currentTimeMillis() + "");
                            Log.d("serviceCallInterface2.5", System.currentTimeMillis() + "");
                            Log.d("serviceCallInterface2.5", System.currentTimeMillis() + "");
                            // Location updates are left out of the "io" log; every other call
                            // records URL, input and output.
                            boolean isSetDeviceLocation = url.contains("SetDeviceLocation");
                            if (!isSetDeviceLocation) {
                                String string = "[ " + getDateStr() + " ]: \nUrl: " + url + "\nInput: " + inJsonString + "\nOutput: " + result + "\n\n\n";
                                App.writeToFile(string, "io");
                            }

                            Log.d("serviceCallInterface3.0", System.currentTimeMillis() + "");
                            // an error response from the server is handled like a parse failure
                            if (result.contains("ErrorCode") && result.contains("ErrorMessage")) {
                                throw new JsonParseException("Response Contains Error", null);
                            }
                            // The target type comes from the callback's type token, so one Post
                            // serves every response model.
                            javaType = om.constructType(onServerResult.getTypeToken().getType());
                            Object o = om.readValue(result, javaType);
                            return o;
                        } catch (JsonParseException e) {
                            try {
                                // Reads Result.ErrorMessage; a missing Result object makes
                                // optJSONObject return null, the next call throws, and the inner
                                // catch returns notAcceptable.
                                JSONObject jresult = new JSONObject(result);
                                jresult = jresult.optJSONObject("Result");
                                message = jresult.optString("ErrorMessage", unknown);
                                // This message is turned into success: true becomes an
                                // AtiranResult with Status 1 in onPostExecute.
                                if (message.equals(key))
                                    return true;
                                // valueOf throws IllegalArgumentException for a message that is no
                                // ResponseStatus constant, which lands in the catch below and
                                // yields notAcceptable.
                                return ResponseStatus.valueOf(message);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                String string = "[ " + getDateStr() + " ]: \nInput: " + inJsonString + "\nNothing received from server(result == " + message + ")+\n";
                                writeToFile(string, context);
                                return ResponseStatus.notAcceptable;
                            }
                        } catch (JsonMappingException e) {
                            // Same decoding as the parse-error branch, but for a body that is
                            // valid JSON and does not fit the target type.
                            try {
                                JSONObject jresult = new JSONObject(result);
                                jresult = jresult.optJSONObject("Result");
                                message = jresult.optString("ErrorMessage", unknown);
                                // This local cpuid is the value echoed in the response, not the
                                // static field, and is only logged.
                                String cpuid = jresult.optString("CPUID", null);
                                if (cpuid != null)
                                    Logger.d("Error From : %s", cpuid);
                                if (message.equals(key))
                                    return true;
                                return ResponseStatus.valueOf(message);
                            } catch (Exception e2) {
                                e.printStackTrace();
                                String string = "[ " + getDateStr() + " ]: \nInput: " + inJsonString + "\nNothing received from server(result == " + message + ")+\n";
                                writeToFile(string, context);
                                return ResponseStatus.notAcceptable;
                            }
                        } catch (Exception e) {
                            if (result != null && result.length() > 0) {
                                String string = "[ " + getDateStr() + " ]: \nInput: " + inJsonString + "\nOutput: " + result + "\n\n\n";
                                writeToFile(string, context);
                            }
                            return e;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        String string = "[ " + getDateStr() + " ]: \nInput: " + inJsonString + "\nIOException(" + e.getMessage() + ")+\n";
                        writeToFile(string, context);
                        // A null return makes onPostExecute report ResponseStatus.nullObject.
                        return null;
                    } catch (IllegalArgumentException e) {
                        String string = "[ " + getDateStr() + " ]: \nInput: " + inJsonString + "\nOutput: " + result + "\n\n\n";
                        writeToFile(string, context);
                        return e;
                    } catch (Exception e) {
                        e.printStackTrace();
                        String string = "[ " + getDateStr() + " ]: \nInput: " + inJsonString + "\nOutput: " + result + "\n\n\n";
                        writeToFile(string, context);
                        return e;
                    }
                }

                @Override
                protected void onPostExecute(Object result) {

                    super.onPostExecute(result);
                    // Removing the URL entry first means a finished task is no longer reached by
                    // stopAllTasks.
                    allTasks.remove(url);
                    ServerMethods.stopProgress();
                    if (result != null) {
                        Log.d("serviceCallInterface4.0", System.currentTimeMillis() + "");
                        // Boolean results only come from the error-message match above, so true
                        // means the server reported the device as already activated.
                        if (result instanceof Boolean) {
                            if ((Boolean) result) {
                                AtiranResult<String> atiranResult = new AtiranResult<String>();
                                atiranResult.Status = 1;
                                atiranResult.Result = "OK";
                                onServerResult.onResult(atiranResult);
                            } else {
                                AtiranResult<Boolean> atiranNotSuccessResult = new AtiranResult<Boolean>();
                                atiranNotSuccessResult.Status = 0;
                                atiranNotSuccessResult.Result = false;
                                onServerResult.onResult(atiranNotSuccessResult);
                            }
                        } else if (result instanceof ResponseStatus) {
                            ResponseStatus responseStatus = (ResponseStatus) result;
                            // A canceled status is dropped without a callback, since onCancel is
                            // reported through onCancelled.
                            if (responseStatus.equals(ResponseStatus.canceled))
                                return;
                            // Both onFail overloads are invoked, the context-taking one first, so
                            // handlers may override either.
                            onServerResult.onFail(responseStatus, context);
                            onServerResult.onFail(responseStatus);
                        } else if (result instanceof Exception) {
                            onServerResult.onFail(ResponseStatus.exception);
                        } else {
                            // Anything else is the Jackson-decoded object, assumed to be an
                            // AtiranResult because the type token is expected to describe one.
                            @SuppressWarnings("unchecked")
                            AtiranResult<Object> atiranResult = (AtiranResult<Object>) result;
                            Log.d("serviceCallInterface4.1", System.currentTimeMillis() + "");
                            onServerResult.onResult(atiranResult);
                        }
                    } else {
                        onServerResult.onFail(ResponseStatus.nullObject);
                    }

                    Logger.d(String.valueOf(result));
                }

                // AsyncTask calls this instead of onPostExecute once cancel has been requested, so
                // cleanup and progress hiding happen on this path too.
                @Override
                protected void onCancelled(Object result) {
                    allTasks.remove(url);
                    ServerMethods.stopProgress();
                    onServerResult.onCancel();
                }
            };
            // The thread-pool executor lets several calls run in parallel instead of queuing on
            // AsyncTask's default serial executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            lastTask = task;
            allTasks.put(url, task);
        } catch (Exception e) {
            e.printStackTrace();
            String string = "[ " + getDateStr() + " ]: \nerror in background thread+\n" + e.getMessage();
            writeToFile(string, context);
            onServerResult.onFail(ResponseStatus.exception);
        }

    }

    /**
     * Cancels with interruption only a task that is still unfinished and not already cancelled; a
     * task from an earlier Post on this instance is no longer reachable here.
     */
    public void stopTask() {
        try {
            if (task != null && task.getStatus() != Status.FINISHED && !task.isCancelled())
                task.cancel(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels every tracked task still running; entries are removed later by onCancelled on the UI
     * thread, not during this loop.
     */
    public static void stopAllTasks() {
        try {
            for (AsyncTask task : allTasks.values()) {
                if (task != null && task.getStatus() != Status.FINISHED && !task.isCancelled())
                    task.cancel(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the latest task started by any instance, whether or not it is this instance's own.
     */
    public static void stopLast() {
        try {
            if (lastTask != null && lastTask.getStatus() != Status.FINISHED && !lastTask.isCancelled())
                lastTask.cancel(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats the current time as the 14-digit number yyyyMMddHHmmss and multiplies it by 3593; a
     * 14-digit value below 10^14 times 3593 stays under about 3.6×10^17, well inside the range of
     * long.
     */
    public static long getDate() {
        DateTime d = new DateTime();
        long millis = d.getMillis();
        long timeInMillis = System.currentTimeMillis();
        // Only logs the Joda and system clocks side by side; the key uses
        // System.currentTimeMillis.
        Log.d("Millis", String.valueOf(millis) + " - " + String.valueOf(timeInMillis));
        DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyyMMddHHmmss");
        String dateStr = formatter.print(timeInMillis);

        long theKey = 3593 * Long.parseLong(dateStr);
        Log.d("kkk", String.valueOf(theKey));
        return theKey;
    }


    /**
     * Human-readable log stamp: the Iranian calendar date from NewVisitActivity, a comma, then the
     * local time as HH:mm:ss.
     */
    public static String getDateStr() {
        String date = NewVisitActivity.getJustIranianDate();
        String time = DateTimeFormat.forPattern("HH:mm:ss").print(System.currentTimeMillis());
        return date + ", " + time;
    }

    /**
     * Reads the whole body line by line with no separators, then, when "Result" holds JSON as a
     * string, replaces it with the parsed array or object so Jackson can map it as nested data.
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        // Line breaks are dropped; they are whitespace between JSON tokens, so parsing is
        // unaffected.
        while ((line = bufferedReader.readLine()) != null)
            result += line;

        inputStream.close();

        // For example {"Result":"[1,2]"} becomes {"Result":[1,2]}; a value starting with "[" is
        // parsed as an array, anything else as an object.
        try {
            JSONObject jo = new JSONObject(result);
            String res = jo.getString("Result");
            if (res.startsWith("["))
                jo.put("Result", new JSONArray(res));
            else
                jo.put("Result", new JSONObject(res));
            result = jo.toString(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;

    }

    /**
     * Appends through App.writeToFile under the "results" log type; every failure path in Post
     * logs this way.
     */
    private void writeToFile(String data, Context context) {
        App.writeToFile(data, "results");
    }


    /**
     * Appends one entry, framed by a line of asterisks, to <type>.txt in Hamrahan/Logs on external
     * storage, creating the file when absent.
     */
    private void writeToFile(String data, String type, Context context) {
        try {
            data = "\n********************* \n" + data + "\n";
            String folder_main = "Hamrahan/Logs";
            String filename = type + ".txt";
            File f = new File(Environment.getExternalStorageDirectory(), folder_main);
            File folder = new File(f.getPath());

            // mkdir creates only the last folder level and reports failure by return value, which
            // is ignored here.
            folder.mkdir();
            File file = new File(f.getPath() + "/" + filename);
            if (!file.exists())
                file.createNewFile();

            // Append mode keeps earlier entries; the writer is closed right after the single
            // write, which flushes it.
            FileOutputStream fileOutputStream = new FileOutputStream(file, true);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);

            outputStreamWriter.write(data);
            outputStreamWriter.close();

        } catch (IOException e) {
            // Write failures are only logged, so logging never disturbs the request flow.
            Log.e("Exception", "File write failed: " + e.toString());
        }

    }


}
