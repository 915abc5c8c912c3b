/*
 * Connects the app to a Pusher live chat room and passes its events to a
 * LiveChatResponseListerner, while sending messages and join/leave notices as HTTP calls through
 * CommunicationManager. connect must run first: it sets the room, context, listener, current user
 * and communicationManager, which every other method reads, then opens the socket, subscribes to
 * the room and binds the three event handlers built in the constructor. Incoming events are parsed
 * with Gson into JoinChannelModel, whose user field carries the sender as a JSON string that is
 * parsed a second time. loadChannelData fetches message history a page at a time and hands it to
 * the same listener.
 */
package com.telretix.app.liveChat.Util;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.telretix.app.R;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.liveChat.Interface.LiveChatPresenter;
import com.telretix.app.liveChat.Interface.LiveChatResponseListerner;
import com.telretix.app.liveChat.Interface.LoadInitialResponse;
import com.telretix.app.liveChat.Interface.RoomModelResponse;
import com.telretix.app.liveChat.Model.JoinChannelModel;
import com.telretix.app.liveChat.Model.RoomModel;
import com.telretix.app.liveChat.Model.UserModel;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.utils.NetworkUtil;
import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.Channel;
import com.pusher.client.channel.ChannelEventListener;
import com.pusher.client.channel.PusherEvent;
import com.pusher.client.channel.SubscriptionEventListener;
import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.connection.ConnectionStateChange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveChatUtil implements LiveChatPresenter {
    private static final String TAG = "LiveChatUtil";
    private String NEW_MESSAGE_EVENT = "NewMessage";
    private Channel channel;
    private ConnectionEventListener connectionEventListener;
    private ChannelEventListener channelEventListener;
    private SubscriptionEventListener newMessageSubscriptionEventListener;
    private SubscriptionEventListener joinChannelSubscriptionEventListener;
    private SubscriptionEventListener leaveChannelSubscriptionEventListener;
    private Pusher pusher;
    private LiveChatResponseListerner liveChatResponseListerner;
    /**
     * Channel name in the form "live." plus the room name, set by connect and also sent as the
     * room in every API call.
     */
    private String room;
    /**
     * Current user, built in connect; used as the sender of outgoing calls and to filter out the
     * user's own incoming messages.
     */
    private UserModel userModel;
    private Context context;
    private CommunicationManager communicationManager;

    public LiveChatUtil() {
        // Handles NewMessage events; unlike the join and leave handlers, this one has no try/catch
        // around parsing.
        newMessageSubscriptionEventListener = event -> {

            JoinChannelModel joinChannelModel = stringToJoinChannelModel(event.getData());
            String userJson = joinChannelModel.getUser();
            if (userJson != null) {
                UserModel userModel = stringToUserModel(userJson);
                // Skip messages sent by the current user
                if (!userModel.getId().equals(LiveChatUtil.this.userModel.getId())) {
                    // The channel name comes from the event itself, so it carries the "live."
                    // prefix.
                    RoomModel roomModel = new RoomModel(userModel, event.getChannelName(), joinChannelModel.getMessage(), joinChannelModel.getPublished());
                    liveChatResponseListerner.onMessageReceived(roomModel);
                }
            }
        };
        // Handles LeaveChannel events and reports only when both a user name and a count are
        // present; for example, name "Guest" and message "left" give "Guest left". Parse errors
        // are logged and the event is dropped.
        leaveChannelSubscriptionEventListener = (event -> {
            try {
                JoinChannelModel joinChannelModel = stringToJoinChannelModel(event.getData());
                if (joinChannelModel.getUser()!=null) {
                    UserModel userModel= stringToUserModel(joinChannelModel.getUser());
                    if (userModel.getName() != null && joinChannelModel.getCount()!=null) {
                        liveChatResponseListerner.onUserLeft(userModel.getName() + " " + joinChannelModel.getMessage(), joinChannelModel.getCount());
                    }
                }
            } catch (Exception e) {
                Log.d(TAG, "error: " + e.getMessage());
            }
        });
        // Mirrors the leave handler for JoinChannel events, calling onUserJoined instead.
        joinChannelSubscriptionEventListener = (event -> {
            try {
                JoinChannelModel joinChannelModel = stringToJoinChannelModel(event.getData());
                if (joinChannelModel.getUser()!=null) {
                    UserModel userModel= stringToUserModel(joinChannelModel.getUser());
                    if (userModel.getName() != null && joinChannelModel.getCount()!=null) {
                        liveChatResponseListerner.onUserJoined(userModel.getName() + " " + joinChannelModel.getMessage(), joinChannelModel.getCount());
                    }
                }
            } catch (Exception e) {
                Log.d(TAG, "error: " + e.getMessage());
            }
        });
        // Named events go to the listeners bound in connect; this listener's onEvent only prints,
        // and only a successful subscription reaches the response listener.
        channelEventListener = new ChannelEventListener() {
            @Override
            public void onSubscriptionSucceeded(String channelName) {
                System.out.println(channelName);
                liveChatResponseListerner.onSubscribed();

            }

            @Override
            public void onEvent(PusherEvent event) {
                System.out.println(event.getData());

            }
        };
        // Registered for every state in connect; only a change into CONNECTED reaches the
        // listener, and all other transitions are just logged.
        connectionEventListener = new ConnectionEventListener() {
            @Override
            public void onConnectionStateChange(ConnectionStateChange change) {
                if (change.getCurrentState() == ConnectionState.CONNECTED) {
                    liveChatResponseListerner.onConnect();
                }
                System.out.println("State changed to " + change.getCurrentState() +
                        " from " + change.getPreviousState());
                Log.d(TAG, "onConnectionStateChange: State changed to " + change.getCurrentState() +
                        " from " + change.getPreviousState());
            }

            @Override
            public void onError(String message, String code, Exception e) {
                // Called for each connection error, so the listener may receive onConnectionError
                // repeatedly.
                liveChatResponseListerner.onConnectionError();
                System.out.println("There was a problem connecting!");
                Log.d(TAG, "onError: There was a problem connecting!" + code);
                Log.d(TAG, "onError: There was a problem connecting!" + message);
            }
        };
    }

    /**
     * Creates a new Gson instance on each call; the result has the fields of JoinChannelModel.
     */
    private JoinChannelModel stringToJoinChannelModel(String object) {

        Gson gson = new Gson();
        return gson.fromJson(object, JoinChannelModel.class);

    }

    private UserModel stringToUserModel(String object) {

        Gson gson = new Gson();
        return gson.fromJson(object, UserModel.class);

    }

    /**
     * Unwraps one level of JSON string encoding: the quoted text "{\"id\":\"7\"}" becomes
     * {"id":"7"}, which stringToUserModel can then read as an object.
     */
    private String stringToUserStringModel(String object) {

        Gson gson = new Gson();
        return gson.fromJson(object, String.class);

    }

    @Override
    public void sendMessage(String message) {
        // The call is built before the network check and uses room and userModel, so connect must
        // already have run.
        Call responseCall = CommunicationManager.getInstance().liveChatApiCall(room, userModel, message, NEW_MESSAGE_EVENT);
        // A message that is not sent (offline, or the request fails) is reported to the listener
        // as a connection error.
        if (NetworkUtil.checkNetworkStatus(context) && responseCall != null) {
            // The response body is only logged, and the NewMessage handler drops events carrying
            // the current user's id, so this class sends no callback for the user's own message.
            responseCall.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    Log.d(TAG, "onResponse: " + response.body());
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    Log.d(TAG, "onResponse: " + t.getMessage());
                    liveChatResponseListerner.onConnectionError();
                }
            });
        } else {
            liveChatResponseListerner.onConnectionError();
        }
    }

    @Override
    public void leaveChannel() {
        // Whether the request succeeds, fails or is never sent because the device is offline, the
        // socket is disconnected.
        Call responseCall = CommunicationManager.getInstance().liveChatEventApiCall(room, userModel, "LeaveChannel");
        if (NetworkUtil.checkNetworkStatus(context) && responseCall != null) {
            responseCall.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    Log.d(TAG, "onResponse: " + response.body());
                    // The socket is closed whatever the answer; joinChannel opens it again.
                    if (pusher != null) {
                        pusher.disconnect();
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    Log.d(TAG, "onResponse: " + t.getMessage());
                    if (pusher != null) {
                        pusher.disconnect();
                    }
                }
            });
        } else if (pusher != null) {
            pusher.disconnect();
        }
    }

    @Override
    public void joinChannel() {
        // Reconnects only a Pusher created by connect; if connect has not run, this step is
        // skipped while the HTTP request below still goes out.
        if (pusher != null) {
            pusher.connect();
        }
        Call responseCall = CommunicationManager.getInstance().liveChatEventApiCall(room, userModel, "JoinChannel");
        // A failed join is only logged and the listener is not told, unlike sendMessage; when
        // offline nothing happens at all.
        if (NetworkUtil.checkNetworkStatus(context) && responseCall != null) {
            responseCall.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    Log.d(TAG, "onResponse: " + response.body());
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    Log.d(TAG, "onResponse: " + t.getMessage());
                }
            });
        }
    }

    @Override
    public void loadChannelData(Integer pageId) {
        // Uses the communicationManager field set in connect, while the other methods call
        // getInstance directly.
        Call<LoadInitialResponse> loadInitialResponseCall = communicationManager.liveChatLoadApiCall(room, pageId);
        if (NetworkUtil.checkNetworkStatus(context) && loadInitialResponseCall != null) {
            loadInitialResponseCall.enqueue(new Callback<LoadInitialResponse>() {
                @Override
                public void onResponse(Call<LoadInitialResponse> call, Response<LoadInitialResponse> response) {
                    // Only status 200 is handled; any other status produces no listener callback.
                    if (response.code() == 200) {
                        LoadInitialResponse loadInitialResponse = response.body();
                        if (loadInitialResponse.getLoadPageResponse() != null) {
                            List<RoomModelResponse> data = loadInitialResponse.getLoadPageResponse().getData();
                            // A null next page URL marks the last page, and loadDataCompleted is
                            // called before loadInitialData delivers that same page.
                            if(loadInitialResponse.getLoadPageResponse().getNextPageUrl() == null){
                                liveChatResponseListerner.loadDataCompleted();
                            }
                            List<RoomModel> roomModelList = new ArrayList<>();
                            if (data.size() > 0) {
                                for (RoomModelResponse roomModelResponse : data) {

                                    // Entries without a user are skipped; the user is JSON held
                                    // inside a JSON string, so it is decoded twice.
                                    if(roomModelResponse.getUser()!=null) {
                                        // The user is stored as a JSON-encoded string holding the user object
                                        String userJson=stringToUserStringModel(roomModelResponse.getUser());
                                        UserModel userModel = stringToUserModel(userJson);
                                        RoomModel roomModel = new RoomModel(userModel, roomModelResponse.getChannel(), roomModelResponse.getMessage(), roomModelResponse.getPublished());
                                        roomModelList.add(roomModel);
                                    }
                                }
                            }

                            // Reverses the order the server returned, so a page [c, b, a] is
                            // delivered as [a, b, c].
                            Collections.reverse(roomModelList);
                            // A page that yields no usable entries produces no loadInitialData
                            // call.
                            if (roomModelList.size() > 0) {
                                liveChatResponseListerner.loadInitialData(roomModelList);
                            }
                        }

                    }
                }

                @Override
                public void onFailure(Call<LoadInitialResponse> call, Throwable t) {
                    Log.d(TAG, "onFailure: " + t.getMessage());
                    // A failed request also ends loading, so the listener is not left waiting; an
                    // offline device gets no callback here.
                    liveChatResponseListerner.loadDataCompleted();

                }
            });

        }
    }

    @Override
    public void connect(Context context, String roomName, LiveChatResponseListerner liveChatResponseListerner) {
        // For a room name of "42", the channel and API room become "live.42".
        room = "live." + roomName;
        this.context = context;
        this.liveChatResponseListerner = liveChatResponseListerner;
        communicationManager = CommunicationManager.getInstance();
        // One port resource is used for both ws and wss; Integer.valueOf throws
        // NumberFormatException if that string is not a number.
        PusherOptions options = new PusherOptions().setUseTLS(context.getResources().getBoolean(R.bool.socket_use_tls)).setHost(context.getString(R.string.socket_host)).setWsPort(Integer.valueOf(context.getString(R.string.socket_port_number))).setWssPort(Integer.valueOf(context.getString(R.string.socket_port_number)));
        String userName = PathshalaApplication.getInstance().getUserName();
        String userUrl = PathshalaApplication.getInstance().getProfileUrl();
        // The user id is turned into a string, so the comparison in the message handler is between
        // strings.
        String userId = String.valueOf(PathshalaApplication.getInstance().getPathshalaUserId());
        userModel = new UserModel(userName, userUrl, userId);

        pusher = new Pusher(context.getString(R.string.pusher_apikey), options);
        // ConnectionState.ALL makes connectionEventListener receive every state change, not only
        // the connected one.
        pusher.connect(connectionEventListener, ConnectionState.ALL);
        // The subscription is made once here; handlers are then bound by event name on the
        // returned channel.
        channel = pusher.subscribe(room, channelEventListener);


        // NEW_MESSAGE_EVENT is both the bound event name and the event key sent by sendMessage, so the two
        // must stay equal for sent messages to come back as events.
        channel.bind(NEW_MESSAGE_EVENT, newMessageSubscriptionEventListener);
        // The event names "LeaveChannel" and "JoinChannel" match the strings sent by leaveChannel
        // and joinChannel.
        channel.bind("LeaveChannel", leaveChannelSubscriptionEventListener);
        channel.bind("JoinChannel", joinChannelSubscriptionEventListener);
    }
}
