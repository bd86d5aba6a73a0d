/*
 * Base callback for a server call: a subclass implements onResult to receive the typed
 * AtiranResult, and may override onCancel or onFail to react to cancellation or failure. The
 * captured TypeToken gives the caller the full generic type AtiranResult<T> for turning a response
 * into the subclass's T. getFailMessage maps a ResponseStatus to Persian user-facing text, which
 * the Context overload of onFail shows as a toast.
 */
package com.example.nazemi.atiranhamrah.server;

import android.content.Context;

import com.example.nazemi.atiranhamrah.Dialogs.MyAppDialog;
import com.google.common.reflect.TypeToken;

public abstract class OnServerResult<T> {
    /**
     * Passing getClass() lets Guava resolve T against the runtime subclass, so T is concrete only
     * when a subclass, such as an anonymous new OnServerResult<Foo>(){}, binds it; the field keeps
     * the raw TypeToken type.
     */
    private TypeToken typeToken = new TypeToken<AtiranResult<T>>(getClass()) {
    };

    public abstract void onResult(AtiranResult<T> result);

    public TypeToken getTypeToken() {
        return typeToken;
    }

    public void onCancel() {

    }

    /**
     * Default does nothing; the Context overload below is the one that informs the user.
     */
    public void onFail(ResponseStatus status) {

    }

    /**
     * The four statuses without a case here (canceled, success, NoAnbarsDefined and CodeError)
     * fall to the default message, and a null status throws NullPointerException at the switch.
     */
    public String getFailMessage(ResponseStatus status) {
        String message;
        switch (status) {
            case exception:
                message = "استثنایی رخ داده";
                break;
            case nullObject:
                message = "خطا در اتصال به شبکه";
                break;
            case timeout:
                message = "زمان انتظار بیش از حد";
                break;
            case InvalidCPUID:
                message = "دستگاه تعریف نشده";
                break;
            case InvalidAdminPassword:
                message = "رمز مدیر اشتباه است";
                break;
            case ExpiredTablet:
                message = "انقضای دستگاه گذشته";
                break;
            case ExpiredRequest:
                message = "انقضای درخواست گذشته";
                break;
            case InvalidProductKey:
                message = "کد فعالسازی نا معتبر";
                break;
            case AlreadyActivatedWithDifferentCPUID:
                message = "این کد با دستگاه دیگری فعال شده";
                break;
            case AlreadyActivatedWiththeSameCPUID:
                message = "این کد با قبلا فعال شده";
                break;
            case CategoryTypeError:
                message = "خطای دسته";
                break;
            case TableIsEmpty:
                message = "اطلاعاتی موجود نیست";
                break;
            case notAcceptable:
                message = "قابل پذیرش نیست";
                break;
            case unknown:
                message = "خطای ناشناخته";
                break;
            case InvalidVisitor:
                message = "اطلاعات ویزیتور صحیح نیست";
                break;
            case NoCustActToShow:
                message = "جزئیات این عملکرد موجود نیست";
                break;
            default:
                message = "خطا در ارتباط با سرور";
        }
        return message;
    }

    public void onFail(ResponseStatus status, Context context) {
        MyAppDialog.toast(context, getFailMessage(status));
    }

    public enum ResponseStatus {
        canceled, unknown, exception, nullObject, success, timeout, InvalidCPUID, ExpiredTablet, ExpiredRequest,
        InvalidProductKey, InvalidAdminPassword, NoAnbarsDefined, NoCustActToShow, TableIsEmpty, CodeError,
        AlreadyActivatedWiththeSameCPUID, AlreadyActivatedWithDifferentCPUID, CategoryTypeError,InvalidVisitor,notAcceptable
    }
}
