/*
 * Runs one HTTP request as a race between copies of the call and turns the outcome into one
 * response or one exception. The constructor builds a ComplexSchedule whose factory makes each
 * Task from a copy of the original call, numbered by the schedule and rewritten by the request
 * assist. getResponse blocks in the schedule until a copy wins, every launched copy has finished,
 * or the timeout passes. Each Task reports its response, or null on failure, to the schedule,
 * records IOExceptions in the shared list and cancels its own route's connection when it lost. The
 * winner's id, call and route go to the assist and the event listener, together with the tried
 * addresses from ComplexRequest.
 */
package okhttp3.complex;

import android.os.SystemClock;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.EventListener;
import okhttp3.RealCall;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.internal.NamedRunnable;

class ComplexCall {

    private final ComplexRequest complex;
    private final ComplexAssist assist;
    private final RealCall originCall;
    private final ComplexSchedule<Task, Response> schedule;
    /**
     * Tasks append to this list from their own threads, so each access takes its monitor;
     * getResponse wraps the whole list when no task wins.
     */
    private final List<IOException> exceptions = new ArrayList<>();

    ComplexCall(ComplexRequest complex) {
        this.complex = complex;
        this.originCall = complex.originCall;
        this.assist = ComplexConfig.getRequestAssist();
        this.schedule = new ComplexSchedule<Task, Response>(new ComplexSchedule.TaskFactory<Task>() {
            @Override
            Task create(boolean first, int id) {
                // The transform hands the assist the first flag, which is true only for the task
                // with id 1.
                RealCall call = originCall.copy(id, new RealCall.RequestTransform() {
                    @Override
                    public Request transform(Request request) {
                        return assist.transformRequest(request, first);
                    }
                });
                return new Task(id, call);
            }
        }, assist ,this.originCall);
    }

    private List<InetSocketAddress> collectTriedAddress() {
        List<Route> triedRoutes = complex.getTriedRoutes();
        List<InetSocketAddress> triedAddress = new ArrayList<>(triedRoutes.size());
        for (Route route : triedRoutes) {
            if (route == null) continue;
            triedAddress.add(route.socketAddress());
        }
        return triedAddress;
    }

    public Response getResponse() throws IOException {
        Response result = schedule.schedule();
        Task winnerTask = schedule.getWinnerTask();
        // A null result with no recorded exceptions throws a plain IOException; tasks that
        // stop through NoRouteException or ConnectSlowerException record nothing.
        if (null == result) {
            // all task complete fail
            synchronized (exceptions) {
                if (!exceptions.isEmpty()) {
                    ComplexRequestException exception = new ComplexRequestException(exceptions);
                    throw exception;
                }
            }
            throw new IOException("complex request got no response");
        }
        InetSocketAddress winnerRoute = result != null ? result.socketAddress() : null;
        RealCall winnerCall = winnerTask != null ? winnerTask.call : null;
        // Falls back to id -1 and originCall when getWinnerTask returns null.
        assist.onComplexFinish(winnerTask == null ? -1 : winnerTask.id, winnerCall == null ? originCall : winnerCall,
                collectTriedAddress(), winnerRoute);
        EventListener eventListener = complex.eventListener;
        if (eventListener != null && winnerTask != null) {
            eventListener.onComplexFinish(winnerTask.id, winnerTask.call);
        }
        assist.log(winnerCall == null ? originCall : winnerCall, "complex success");
        return result;
    }

    private class Task extends NamedRunnable {

        private final RealCall call;
        private final int id;

        Task(int id, RealCall call) {
            super("%s-Complex-%d", Thread.currentThread().getName(), id);
            this.id = id;
            this.call = call;
        }

        @Override
        protected void execute() {
            ComplexIndexHelper.setRequestIndex(id);
            assist.log(call, "start request on " + Thread.currentThread().getName() + " " + call.request().url().host());
            long start = SystemClock.elapsedRealtime();
            Response response = null;
            try {
                response = call.executeSync();
            } catch (ComplexRequest.NoRouteException e) {
                assist.log(call, "stop complex");
                schedule.stopNewJob();
                return;
            } catch (ComplexRequest.ConnectSlowerException e) {
                assist.log(call, e.getMessage());
                return;
            }catch (IOException e) {
                // fail
                synchronized (exceptions) {
                    exceptions.add(e);
                }
                if (e instanceof UnknownHostException) {
                    schedule.stopNewJob();
                }
            } finally {
                // Reached on every exit path, with null after any failure, so each launched task
                // is counted as complete and a waiting schedule wakes.
                schedule.setResult(response, Task.this);
                // This is the route the thread claimed in getNextFreeRoute, or else the response's
                // own route.
                Route currentRoute = complex.currentRoute();
                if (currentRoute == null && response != null) {
                    currentRoute = response.route();
                }
                if (null != currentRoute) {
                    long cost = SystemClock.elapsedRealtime() - start;
                    assist.log(call, "response from id = " + id  + " route " + currentRoute + " cost:" + cost);
                    assist.onRouteFinish(id, call, currentRoute.socketAddress(), response != null, cost);
                }
                Response winner = schedule.getWinner();
                // A losing or failed copy cancels the connection registered for its own route.
                if (response != winner) {
                    complex.close(currentRoute);
                }
                // isAllComplete stays false until the schedule has fixed its total, so only a task
                // finishing after that point cancels the other connections. With no winner, every
                // connection is cancelled.
                if (schedule.isAllComplete()) {
                    // 最后一个完成的关闭
                    complex.closeExcept(winner != null ? winner.route() : null);
                }
                ComplexIndexHelper.clearRequestIndex();
            }
        }
    }
}
