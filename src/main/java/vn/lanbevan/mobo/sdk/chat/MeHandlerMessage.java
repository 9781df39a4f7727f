/*
 * Holds a request string, its result string and a ResultListener callback.
 */
package vn.lanbevan.mobo.sdk.chat;

import vn.lanbevan.sdk.lib.ResultListener;

class MeHandlerMessage
{
  ResultListener<String> callBack;
  String request;
  String result;
}
