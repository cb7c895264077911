package app.merch;

import com.velreren.video.cartoon.qimo.MQimoService;

import hessian.Qimo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The data of the current playback on a cast (DLNA) device, one center per player id: the state
 * that the player screens and the cast controllers share.
 */
public class PlayDataCenter {

	/** One center per player id, created on first request and kept for the process. */
	private static final Map<Integer, PlayDataCenter> instances = new HashMap<Integer, PlayDataCenter>();

	private Qimo qimo;
	/** Device play state (MQimoService.QIMO_PLAY_STATE_*). */
	private int currentState;
	private boolean autoPlay;
	private int seekTime;
	private boolean fullscreen;
	private boolean connected;
	/** The rates the cast device offers for the video. */
	private List<PlaylistItem> episodes = new ArrayList<PlaylistItem>();
	/** Duration of the cast video, ms. */
	private int playSpeed;
	/** True while the video plays on a cast device. */
	private boolean looping;
	private boolean playing;
	/** Volume of the cast device. */
	private int timeout;
	private MQimoService.DlnaVideoDesc callback;
	private boolean castFromRemote;
	private boolean castFromList;
	private boolean active;
	/** A cast waits to be sent once the episode list is ready. */
	private boolean castPending;
	private boolean castRequested;
	/** Header (opening) end of the cast video, ms. */
	private int state;
	/** Trailer start of the cast video, ms. */
	private int index;

	private PlayDataCenter() {
	}

	public static synchronized PlayDataCenter getInstance(int id) {
		PlayDataCenter instance = instances.get(id);
		if (instance == null) {
			instance = new PlayDataCenter();
			instances.put(id, instance);
		}
		return instance;
	}

	public Qimo getQimo() {
		return qimo;
	}

	public void setQimo(Qimo qimo) {
		this.qimo = qimo;
	}

	/**
	 * A fresh Qimo with the stored one's fields that a push needs and the seek time of this
	 * center; null when no Qimo is stored.
	 */
	public Qimo cloneQimo() {
		if (qimo == null) {
			return null;
		}
		Qimo q = new Qimo.Builder(qimo.getAlbum_id(), qimo.getTv_id()).build();
		q.setSeekTime(seekTime);
		q.setResolution(qimo.getResolution());
		q.setVideoName(qimo.getVideoName());
		q.setpListId(qimo.getpListId());
		q.setChannel_id(qimo.getChannel_id());
		q.setProgram_id(qimo.getProgram_id());
		q.setBoss(qimo.getBoss());
		q.setCtype(qimo.getCtype());
		q.setLocalPath(qimo.getLocalPath());
		q.setFromSource(qimo.getFromSource());
		return q;
	}

	public int getCurrentState() {
		return currentState;
	}

	public void setCurrentState(int currentState) {
		this.currentState = currentState;
	}

	public boolean isAutoPlay() {
		return autoPlay;
	}

	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	public int getSeekTime() {
		return seekTime;
	}

	/** Negative seek times are kept as 0. */
	public void setSeekTime(int seekTime) {
		this.seekTime = seekTime > 0 ? seekTime : 0;
	}

	public boolean isFullscreen() {
		return fullscreen;
	}

	public void setFullscreen(boolean fullscreen) {
		this.fullscreen = fullscreen;
	}

	public boolean isConnected() {
		return connected;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public List<PlaylistItem> getEpisodes() {
		return episodes;
	}

	public void setEpisodes(List<PlaylistItem> episodes) {
		this.episodes = episodes;
	}

	/** Replaces the rate list by one item per rate id that the device reports. */
	public void setEpisodeIds(List<Integer> ids) {
		List<PlaylistItem> list = new ArrayList<PlaylistItem>();
		if (ids != null) {
			for (Integer id : ids) {
				if (id != null) {
					PlaylistItem item = new PlaylistItem();
					item.episodeId = id;
					list.add(item);
				}
			}
		}
		this.episodes = list;
	}

	public int getPlaySpeed() {
		return playSpeed;
	}

	public void setPlaySpeed(int playSpeed) {
		this.playSpeed = playSpeed;
	}

	public boolean isLooping() {
		return looping;
	}

	public void setLooping(boolean looping) {
		this.looping = looping;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public MQimoService.DlnaVideoDesc getCallback() {
		return callback;
	}

	public void setCallback(MQimoService.DlnaVideoDesc callback) {
		this.callback = callback;
	}

	public void setCastFromRemote(boolean castFromRemote) {
		this.castFromRemote = castFromRemote;
	}

	public void setCastFromList(boolean castFromList) {
		this.castFromList = castFromList;
	}

	public boolean isCastPending() {
		return castPending;
	}

	public void setCastPending(boolean castPending) {
		this.castPending = castPending;
	}

	public void setCastRequested(boolean castRequested) {
		this.castRequested = castRequested;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	// Rate codes: the device's rate code, the server's bid (100 ... 800) and dynamic range (dr).

	/**
	 * The device rate code for a server bid; a dynamic range above 0 gives the HDR code of 2, 4,
	 * 5 and 10 (21, 17, 18, 19). Unknown bids are returned unchanged.
	 */
	public static int toDeviceType(int bid, int dr) {
		int rate;
		switch (bid) {
			case 100:
				rate = 96;
				break;
			case 200:
				rate = 1;
				break;
			case 300:
				rate = 2;
				break;
			case 400:
				rate = 3;
				break;
			case 500:
				rate = 4;
				break;
			case 600:
			case 650:
			case 700:
				rate = 5;
				break;
			case 610:
				rate = 93;
				break;
			case 800:
			case 850:
				rate = 10;
				break;
			default:
				return bid;
		}
		if (dr > 0) {
			switch (rate) {
				case 2:
					return 21;
				case 4:
					return 17;
				case 5:
					return 18;
				case 10:
					return 19;
			}
		}
		return rate;
	}

	/** The server bid of a device rate code; other values pass through. */
	public static int normalizeType(int rate) {
		switch (rate) {
			case 96:
				return 100;
			case 1:
				return 200;
			case 2:
			case 20:
			case 21:
				return 300;
			case 3:
				return 400;
			case 4:
			case 14:
			case 17:
				return 500;
			case 5:
			case 55:
			case 15:
			case 18:
				return 600;
			case 93:
				return 610;
			case 10:
			case 60:
			case 16:
			case 19:
				return 800;
		}
		return rate;
	}

	/** Key under which rates that ask the server for the same bid are one. */
	public static String toAlternateCode(int rate) {
		return String.valueOf(normalizeType(rate));
	}

	/** Rank of a rate code by quality, lowest first; unknown codes are returned unchanged. */
	public static int toLegacyCode(int rate) {
		switch (rate) {
			case 96:
				return 1;
			case 1:
				return 4;
			case 2:
				return 7;
			case 3:
				return 11;
			case 21:
				return 12;
			case 20:
				return 13;
			case 4:
				return 15;
			case 17:
				return 16;
			case 14:
				return 17;
			case 5:
				return 19;
			case 18:
				return 20;
			case 15:
				return 21;
			case 93:
				return 22;
			case 55:
				return 23;
			case 10:
				return 26;
			case 19:
				return 27;
			case 16:
				return 28;
			case 60:
				return 29;
		}
		return rate;
	}

	/** A rate the cast device offers: episodeId is its rate code. */
	public static class PlaylistItem {
		public int episodeId;
		public String title = "";
		private int position;
		private boolean selected;

		public void setPosition(int position) {
			this.position = position;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}
	}
}
