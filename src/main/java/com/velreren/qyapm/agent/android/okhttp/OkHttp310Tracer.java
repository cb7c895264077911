/*
 * Builds one HttpModel per OkHttp call from EventListener callbacks, keyed by call.hashCode() in
 * concurrent maps. callStart creates the model unless the monitor filter rejects the request, and
 * it may also record request traffic in FlowCache. Each phase's start callback stores an
 * elapsedRealtime timestamp in a model field, and the matching end callback replaces that
 * timestamp with the elapsed difference. callEnd and callFailed both reach finishCall, which
 * removes the model and adds response, request and error data. Unless the result filter drops the
 * model, finishCall then clamps implausible durations and queues the model on TaskQueue.
 */
package com.velreren.qyapm.agent.android.okhttp;

import android.os.SystemClock;

import com.velreren.qyapm.agent.android.filter.Filter;
import com.velreren.qyapm.agent.android.filter.NetworkFlowFilter;
import com.velreren.qyapm.agent.android.filter.NetworkMonitorFilter;
import com.velreren.qyapm.agent.android.filter.ResultFilter;
import com.velreren.qyapm.agent.android.log.Logger;
import com.velreren.qyapm.agent.android.logging.AgentLog;
import com.velreren.qyapm.agent.android.model.HttpModel;
import com.velreren.qyapm.agent.android.networkflow.FlowCache;
import com.velreren.qyapm.agent.android.utils.HttpProtocolUtils;
import com.velreren.qyapm.agent.android.utils.RequestUtils;
import com.velreren.qyapm.agent.android.utils.TaskQueue;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLException;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttp310Tracer extends EventListener {
   /**
    * volatile makes the double-checked locking in getInstance publish a fully constructed
    * instance.
    */
   private static volatile OkHttp310Tracer instance;

   //output trace data
   private Map<Integer, HttpModel> models;
   /**
    * Holds the Response from responseHeadersEnd until finishCall removes it for the same call
    * hash.
    */
   private Map<Integer, Response> responses;

   /**
    * SimpleDateFormat is not thread-safe, so createModel formats while holding a lock on it.
    */
   private SimpleDateFormat dateFormat;
   private Filter           monitorFilter;
   private NetworkFlowFilter flowFilter;
   private ResultFilter     resultFilter;

   public static OkHttp310Tracer getInstance() {

      if (instance == null) {
         synchronized (OkHttp310Tracer.class) {
            if (instance == null) {
               instance = new OkHttp310Tracer();
            }
         }
      }

      return instance;
   }

   private OkHttp310Tracer() {
      models = new ConcurrentHashMap<Integer, HttpModel>();
      this.responses = new ConcurrentHashMap<Integer, Response>();

      // Formats in GMT with a literal Z; for example, wall time 0 gives 1970-01-01T00:00:00.000Z.
      this.dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
      this.dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
      this.monitorFilter = new NetworkMonitorFilter();
      this.flowFilter = new NetworkFlowFilter();
      this.resultFilter = new ResultFilter();
   }

   @Override
   public void callStart(Call call) {
      if (call.request() == null) {
         return;
      }

      // filter host
      if (this.monitorFilter.filter(call.request())) {
         return;
      }

      int hashCode = call.hashCode();
      HttpModel model = models.get(hashCode);
      // When a model already exists for this hash, neither a new model nor a flow record is made.
      if (model == null) {
         // createModel can return null, in which case nothing is cached but the request traffic is
         // still recorded.
         model = createModel(System.currentTimeMillis(), SystemClock.elapsedRealtime(), call.request());
         //cache model
         if (model != null) {
            models.put(hashCode, model);
         }

         cacheRequestFlow(call.request());
      }

   }

   @Override
   public void callEnd(Call call) {
      finishCall(call, null);
   }

   @Override
   public void callFailed(Call call, IOException ioe) {
      finishCall(call, ioe);
   }

   @Override
   public void dnsStart(Call call, String domainName) {
      int hashCode = call.hashCode();
      HttpModel model = models.get(hashCode);
      if (model != null) {
         // createModel stored the start time in queueTm, so this turns it into the wait before
         // DNS; for example, a start at 10,000 and DNS at 10,040 give 40. If dnsStart never fires,
         // the raw timestamp stays and normalizeTimings zeroes it once it exceeds ten minutes.
         model.setQueueTm(SystemClock.elapsedRealtime() - model.getQueueTm());
         model.setDnsTm(SystemClock.elapsedRealtime());
      }
   }

   @Override
   public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
      int hashCode = call.hashCode();
      HttpModel model = models.get(hashCode);
      if (model != null) {
         // dnsTm held the start timestamp since dnsStart and now becomes the DNS duration.
         model.setDnsTm(SystemClock.elapsedRealtime() - model.getDnsTm());
      }
   }

   @Override
   public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
      int hashCode = call.hashCode();
      HttpModel model = models.get(hashCode);
      if (model != null) {
         // Start of the TCP interval; connectEnd or connectFailed converts it to a duration.
         model.setTcpTm(SystemClock.elapsedRealtime());
      }
   }

   @Override
   public void secureConnectStart(Call call) {
      int hashCode = call.hashCode();
      HttpModel model = models.get(hashCode);
      if (model != null) {
         // Start of the TLS interval, converted by secureConnectEnd.
         model.setTslTm(SystemClock.elapsedRealtime());
      }
   }

   @Override
   public void secureConnectEnd(Call call, Handshake handshake) {
      int hashCode = call.hashCode();
      HttpModel model = models.get(hashCode);
      if (model != null) {
         model.setTslTm(SystemClock.elapsedRealtime() - model.getTslTm());
      }
   }

   @Override
   public void connectEnd(
           Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
      int hashCode = call.hashCode();
      HttpModel model = models.get(hashCode);
      if (model != null) {
         model.setTcpTm(SystemClock.elapsedRealtime() - model.getTcpTm());
      }
   }

   @Override
   public void connectFailed(
           Call call,
           InetSocketAddress inetSocketAddress,
           Proxy proxy,
           Protocol protocol,
           IOException ioe) {
      int hashCode = call.hashCode();
      HttpModel model = models.get(hashCode);
      if (model != null) {
         // A failed attempt still closes the TCP interval; a later connectStart for another route
         // overwrites it with a new start.
         model.setTcpTm(SystemClock.elapsedRealtime() - model.getTcpTm());
      }
   }

   @Override
   public void connectionAcquired(Call call, Connection connection) {
      if (connection == null) {
         return;
      }
      int hashCode = call.hashCode();

      HttpModel model = models.get(hashCode);
      if (model != null) {
         // Address and protocol are taken at acquisition; connectionReleased only fills values
         // still missing.
         addServerAddress(model, connection);
         addConnectionProtocol(model, connection);
      }

   }

   @Override
   public void connectionReleased(Call call, Connection connection) {
      if (connection == null) {
         return;
      }
      int hashCode = call.hashCode();
      HttpModel model = models.get(hashCode);
      if (model != null) {
         if (model.getServerIp() == null || model.getServerIp() == null) {
            addServerAddress(model, connection);
         }
         if (model.getProtov() == null) {
            addConnectionProtocol(model, connection);
         }
      }
   }

   @Override
   public void requestHeadersStart(Call call) {
      int hashCode = call.hashCode();
      HttpModel model = models.get(hashCode);
      if (model != null) {
         // Both send fields start at the same moment. sendRequestTm is closed at the body's end,
         // and extraRequestTm at the headers' end.
         model.setSendRequestTm(SystemClock.elapsedRealtime());
         model.setExtraRequestTm(SystemClock.elapsedRealtime());
      }
   }

   @Override
   public void requestHeadersEnd(Call call, Request okHttp3Request) {
      int hashCode = call.hashCode();
      HttpModel model = models.get(hashCode);
      if (model != null) {
         // sendRequestTm still holds the headers-start time here, so this is the header-only send
         // time; for example, 5,000 to 5,002 gives 2.
         model.setExtraRequestTm(SystemClock.elapsedRealtime() - model.getSendRequestTm());
         // Starts a wait measured from the headers' end, used as a fallback when requestBodyEnd
         // never runs.
         model.setExtraWaitResponseTm(SystemClock.elapsedRealtime());
      }
   }

   @Override
   public void requestBodyStart(Call call) {
   }

   @Override
   public void requestBodyEnd(Call call, long byteCount) {
      int hashCode = call.hashCode();
      HttpModel model = models.get(hashCode);
      if (model != null) {
         // Covers headers plus body. Without this callback, sendRequestTm keeps its raw start
         // timestamp and waitResponseTm gets no start, which normalizeTimings repairs from the
         // extra fields.
         model.setSendRequestTm(SystemClock.elapsedRealtime() - model.getSendRequestTm());
         model.setWaitResponseTm(SystemClock.elapsedRealtime());
      }
   }

   @Override
   public void responseHeadersStart(Call call) {
      int hashCode = call.hashCode();
      HttpModel model = models.get(hashCode);
      if (model != null) {
         // Starts the receive interval, which responseBodyEnd closes.
         model.setReceiveResponseTm(SystemClock.elapsedRealtime());
      }
   }

   @Override
   public void responseHeadersEnd(Call call, Response okHttp3Response) {
      int hashCode = call.hashCode();
      HttpModel model = models.get(hashCode);
      if (model != null) {
         // Only tracked calls keep their Response, which finishCall reads for code, headers and
         // length.
         this.responses.put(call.hashCode(), okHttp3Response);

         model.setWaitResponseTm(SystemClock.elapsedRealtime() - model.getWaitResponseTm());
         model.setExtraWaitResponseTm(SystemClock.elapsedRealtime() - model.getExtraWaitResponseTm());
      }
   }

   @Override
   public void responseBodyStart(Call call) {
   }

   @Override
   public void responseBodyEnd(Call call, long byteCount) {
      int hashCode = call.hashCode();
      HttpModel model = models.get(hashCode);
      if (model != null) {
         model.setReceiveResponseTm(SystemClock.elapsedRealtime() - model.getReceiveResponseTm());
      }
   }

   private void addConnectionProtocol(HttpModel model, Connection connection) {
      try {
         model.setProtov(connection.protocol().toString());
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   private void addServerAddress(HttpModel model, Connection connection) {
      if (connection != null) {
         SocketAddress address = getRemoteAddress(connection);
         if (address != null) {
            // Only a non-null address reaches this point, and its host address and port go into
            // the model.
            InetSocketAddress iAddress = (InetSocketAddress) address;
            model.setServerIp(iAddress.getAddress().getHostAddress());//IP
            model.setPort(iAddress.getPort());//Port
         }
      }
   }

   private SocketAddress getRemoteAddress(Connection connection) {
      SocketAddress socketAddress = null;
      try {
         // If the socket lookup throws, null is returned and addServerAddress leaves the model
         // unchanged.
         socketAddress = connection.socket().getRemoteSocketAddress();
      } catch (Exception e) {
         e.printStackTrace();
      }
      return socketAddress;
   }

   private void finishCall(Call call, IOException ioe) {
      // Removing the model ends tracking, so a second finish for the same hash returns early.
      HttpModel model = models.remove(call.hashCode());

      // should not happen
      if (model == null) {

         return;
      }
      // totalTm held the elapsed time from callStart, so this becomes the call's total duration.
      model.setTotalTm(SystemClock.elapsedRealtime() - model.getTotalTm()); //总时间


      Response response = this.responses.remove(call.hashCode());
      if (response != null) {
         addResponseInfo2(model, response);
         model.setCompressType(HttpProtocolUtils.getCompressType(response)); //压缩类型
      }

      addRequestInfo(model, call.request());//请求的包长

      // Set the error
      if (ioe != null) {
         setErrorInfo(model, ioe);
      }
      // A true result drops the model; it has already been removed from the map.
      if (resultFilter.filter(model)) {

         return;
      }
      normalizeTimings(model);
      Logger.d2("TaskQueue.queue()");
      TaskQueue.queue(model);
   }

   private void normalizeTimings(HttpModel model) {
      // exception occurred in DNS phase
      if (model.getDnsTm() > 1000 * 60 * 10) {
         model.setDnsTm(0);
      }
      // exception occurred in TCP connection phase
      if (model.getTcpTm() > 1000 * 60 * 10) {
         model.setTcpTm(0);
      }
      // exception occurred in TSL handshake phase
      if (model.getTslTm() > 1000 * 60 * 10) {
         model.setTslTm(0);
      }
      // exception occurred when sending request
      if (model.getSendRequestTm() > 1000 * 60 * 10) {
         // Falls back to the header-only send time when the full send interval was never closed.
         if (model.getExtraRequestTm() < 1000 * 60 * 10) {
            model.setSendRequestTm(model.getExtraRequestTm());
         } else {
            model.setSendRequestTm(0);
         }
      }
      // exception occurred when waiting response
      if (model.getWaitResponseTm() > 1000 * 60 * 10) {
         // Falls back to the wait measured from the headers' end when requestBodyEnd never set a
         // start.
         if (model.getExtraWaitResponseTm() < 1000 * 60 * 10) {
            model.setWaitResponseTm(model.getExtraWaitResponseTm());
         } else {
            model.setWaitResponseTm(0);
         }
      }
      // exception occurred when receiving response
      if (model.getReceiveResponseTm() > 1000 * 60 * 10) {
         model.setReceiveResponseTm(0);
      }

      if (model.getQueueTm() > 1000 * 60 * 10) {
         model.setQueueTm(0);
      }

      if (model.getTotalTm() > 1000 * 60 * 10) {
         model.setTotalTm(0);
      }

      Logger.d2("dnsTm:" + model.getDnsTm() + ",tcpTm:" + model.getTcpTm()
              + ",tslTm:" + model.getTslTm() + ",sendRequestTm:" + model.getSendRequestTm()
              + ",waitResponseTm:" + model.getWaitResponseTm() + ",receiveResponseTm:" + model.getReceiveResponseTm()
              + ",queueTm:" + model.getQueueTm() + ",totalTm:" + model.getTotalTm());

   }

   private void addRequestInfo(HttpModel model, Request request) {
      model.setRequestLen(RequestUtils.getRequestLen(request));//请求包长
   }

   private void addResponseInfo2(HttpModel model, Response response) {
      model.setProtov(response.protocol().toString().toLowerCase());//协议
      Logger.d2("protov in addResponseInfo():" + model.getProtov());
      model.setHttpCode(Integer.toString(response.code()));//状态码
      try {
         // Estimates the response status line. For example, https (5) + "/1.1 " (5) + "200" (3) +
         // " " (1) + "OK" (2) + newline (1) gives 17. Each header then adds name, ": ", value and
         // a newline.
         long len = response.request().url().scheme().length() + "/1.1 ".length() + Integer.toString(response.code()).length() + " ".length() + response.message().length() + "\n".length();
         for (int i = 0; i < response.headers().size(); ++i) {
            len += response.headers().name(i).length() + ": ".length() + response.headers().value(i).length() + "\n".length();
         }
         len += "\n".length();//响应头部

         //响应包体
         len += response.body() != null ? Math.max(0L, response.body().contentLength()) : 0;

         model.setResponseLen(len);

         // The empty default keeps conn non-null. An absent or empty Connection header falls back
         // to Proxy-Connection.
         String conn = response.header("Connection", "");
         if (conn == null || conn.length() == 0) {
            conn = response.header("Proxy-Connection", "");
         }
         model.setConnection(conn.toLowerCase());//长短连接
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   private void setErrorInfo(HttpModel model, IOException ioe) {
      if (ioe == null) {
         model.setErrno(0);
         model.setErrmsg("");
      } else {
         // For example, java.net.UnknownHostException: host.
         model.setErrmsg(ioe.getClass().getCanonicalName() + ": " + ioe.getMessage());

         // Known types map to codes 2 through 7 by instanceof, so subclasses such as
         // SSLHandshakeException get their parent's code, and any other IOException gets 1.
         if (ioe instanceof MalformedURLException) {
            model.setErrno(2);
         } else if (ioe instanceof UnknownHostException) {
            model.setErrno(3);
         } else if (ioe instanceof BindException) {
            model.setErrno(4);
         } else if (ioe instanceof ConnectException) {
            model.setErrno(5);
         } else if (ioe instanceof SSLException) {
            model.setErrno(6);
         } else if (ioe instanceof SocketTimeoutException) {
            model.setErrno(7);
         } else {
            model.setErrno(1);
         }
      }
   }

   // 上传流量
   private void cacheRequestFlow(Request request) {
      // A true flag skips the record; otherwise rtn.re is the key passed to FlowCache.
      NetworkFlowFilter.FilterResult rtn = this.flowFilter.filter(request);
      if (!rtn.flag) {
         // 提取流量
         long len = RequestUtils.getRequestLen(request);
         // Zero or negative lengths are not recorded.
         if (len > 0) {
            AgentLog.debug("[okhttp3]: flow cache add: " + rtn.re + ", len: " + Long.toString(len));
            FlowCache.getInstance().add(System.currentTimeMillis(), rtn.re, len);
         }
      }
   }

   private HttpModel createModel(long wallTime, long elapsedTime, Request req) {
      HttpModel model = null;
      try {
         // The query is read before the model exists, so a failure here returns null. A null query
         // is stored as an empty string.
         String query = req.url().url().getQuery();

         model = new HttpModel();
         synchronized (this.dateFormat) {
            model.setStartTp(this.dateFormat.format(new Date(wallTime)));
         }
         // totalTm and queueTm both start as the elapsed-realtime value; wall time is used only
         // for startTp.
         model.setTotalTm(elapsedTime);
         model.setProto(req.url().scheme().toLowerCase());//http or https

         model.setHost(req.url().url().getHost());
         model.setPath(req.url().url().getPath());
         model.setQuery(query == null ? "" : query);
         model.setHttpMethod(req.method().toLowerCase()); //请求类型
         model.setMethod(HttpProtocolUtils.convertMethod(req.method()));//请求方法
         model.setQueueTm(elapsedTime); //请求等待队列
      } catch (Exception e) {
         // A failure after the model is built returns it partly filled rather than null.
         e.printStackTrace();
      }
      return model;
   }
}
