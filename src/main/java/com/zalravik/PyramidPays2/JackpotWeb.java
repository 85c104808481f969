/*
 * Tracks four progressive jackpot amounts and shows the modal dialog that answers a high-score
 * post, all through static state shared by every caller. A repeating global event calls
 * UpdateData, which asks the registered DataEvent for polling info; when offline it schedules
 * ParseOfflineInfo, which grows the offline jackpots from bet deltas, rolls for a win and notifies
 * every registered update event. ParseInfo and ParseFail handle server replies by storing jackpot
 * values and rescheduling the poll. SendScoreData sets a busy flag that ParseHSData clears after
 * building the dialog, whose background image scales in, reveals the text, and scales out before
 * being destroyed.
 */
package com.zalravik.PyramidPays2;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.SECore.CSEEvent;
import com.zalravik.SpinEngine.SECore.DataEvent;
import com.zalravik.SpinEngine.SECore.DataEventInfo;
import com.zalravik.SpinEngine.SECore.FncPointer;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TRect;

import static com.zalravik.SpinEngine.CSEFont.Text_AlignCenter;
import static com.zalravik.SpinEngine.CSEFont.Text_AlignLeft;
import static com.zalravik.SpinEngine.CSEFont.TextAlignment.kHAlignCenter;
import static com.zalravik.SpinEngine.CSEFont.TextAlignment.kVAlignCenter;
import static com.zalravik.SpinEngine.SECore.AdoptChild;
import static com.zalravik.SpinEngine.SECore.DestroyGameWindow;
import static com.zalravik.SpinEngine.SECore.FRAME_DELAY;
import static com.zalravik.SpinEngine.SECore.RANDOM;
import static com.zalravik.SpinEngine.SECore.RegisterGlobalEvent;
import static com.zalravik.SpinEngine.SECore.UnregisterGlobalEvent;
import static com.zalravik.SpinEngine.SESound.PlaySoundFX;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Vector;

public class JackpotWeb{
	private static final String BASE_URL = "https://jackpots.example/online/jquest-m2.php?GRC=";
	private static final String SCORE_BASE_URL = "https://jackpots.example/online/r-addhighscore5f.php?GRC=";
	private static final String GAME_SALT = "GAME_SALT_PLACEHOLDER";
	private static final String G_T = "&GT=6200550";
	private static final String G_TN = "&GT=62";
	private static final String SCORE_SALT = "SCORE_SALT_PLACEHOLDER";
	public static SlotsGame game = null;
	private static String baseURL;
	// Offline jackpot thresholds, compared against a random outcome from 0 to JACKPOT_TRIGGER_ODDS
	private static float[] maxiCashOdds = {-1, 500, 100, 10, 5};
	/**
	 * Per-jackpot growth rates, multiplied by the spin's bet delta scaled by 100; e.g. a betDelta
	 * of 0.5 becomes 50 and adds 0.00073550 * 50 = 0.036775 to offlinejp1.
	 */
	private static float J1INC = 0.00073550f;
	private static float J2INC = 0.00057550f;
	private static float J3INC = 0.00043950f;
	private static float J4INC = 0.00022550f;
	/**
	 * Upper bound for the offline roll; with thresholds 5, 10, 100 and 500, only an outcome below
	 * 500 wins anything, about 500 in 110000 spins.
	 */
	private static float JACKPOT_TRIGGER_ODDS = 110000.0f;
	/**
	 * gameToken is sent with each score post; newGameToken holds the token from a rejection reply
	 * until ClearScores adopts it.
	 */
	private static int gameToken = 1, newGameToken = 1;
	/**
	 * scoreCom is true from SendScoreData until ParseHSData runs, which is what CanPostScore
	 * reports; drawConfetti is set only for a first-place score.
	 */
	private static boolean scoreCom, drawConfetti;
	/**
	 * pollTime is the delay for each rescheduled UpdateData; a JUPDATE reply overwrites it and the
	 * first offline win check sets it to 5000. oldSpins is the last gamesPlayed seen, with 0
	 * meaning no spin recorded yet.
	 */
	private static int pollTime = 2000, oldSpins;
	/**
	 * The jp values are what the getters return; the offline values carry offline growth between
	 * spins and start at the same amounts the win reset restores.
	 */
	private static float jp1 = 0,jp2 = 0,jp3 = 0,jp4 = 0,offlinejp1 = 1000,offlinejp2 = 10000,offlinejp3 = 25000,offlinejp4 = 100000;
	/**
	 * -1 means no jackpot pending; while it is 0 or more, UpdateData stops starting offline rolls
	 * until JackpotProcessed clears it.
	 */
	private static int awardJackpot = -1;
	private static String updateText;
	private static DataEvent dataRetriever = null;
	private static Vector<CSEEvent> updateEvents = new Vector<CSEEvent>();
	private static CSEImage responseBack;
	private static CSEDialog responseDialog;
	private static CSEFont responseFont;
	private static CSEEvent onHSResponse = null;

	/**
	 * The registration code is not used here; this only starts the polling loop, whose first
	 * UpdateData runs after pollTime.
	 */
	public static void InitWebCode(String regoCode)
	{
		RegisterGlobalEvent(new CSEEvent(){
			public void Process() {
				UpdateData();
			}}, pollTime, false, true);
	}
	
	public static void CleanWebCode()
	{
		
	}
	
	public static void SetDataRetriever(DataEvent newEvent)
	{
		dataRetriever = newEvent;
	}

	/**
	 * Null is ignored and an event already present by identity is not added twice, so each
	 * listener runs once per notification.
	 */
	public static void RegisterUpdateEvent(CSEEvent newEvent)
	{
		if (newEvent != null)
		{
			for (int i = 0; i < updateEvents.size(); i++)
			{
				if (updateEvents.get(i) == newEvent) return;
			}
			updateEvents.add(newEvent);
		}
	}
	
	/**
	 * Removes only the first entry that is the same object; an unknown or null event leaves the
	 * list unchanged.
	 */
	public static void UnregisterUpdateEvent(CSEEvent newEvent)
	{
		if (newEvent != null)
		{
			for (int i = 0; i < updateEvents.size(); i++)
			{
				if (updateEvents.get(i) == newEvent)
				{
					updateEvents.remove(i);
					return;
				}
			}
		}
	}	
	
	public static void ClearUpdateEvents()
	{
		updateEvents.clear();
	}
	
	/**
	 * Without a data retriever nothing is scheduled and the loop stops. When polling is allowed,
	 * no award is pending and the game is online, nothing is rescheduled here, so the loop
	 * continues only when ParseInfo or ParseFail reschedule it; in every other case UpdateData
	 * runs again after pollTime.
	 */
	public static void UpdateData()
	{
		if (dataRetriever != null)
		{
			DataEventInfo info = new DataEventInfo();
			dataRetriever.Process(info);
			if (info.canPoll && awardJackpot < 0)
			{
				// mParseOfflineInfo removes this event with the same FncPointer expression once it
				// has handled a new spin.
				if (!info.online) RegisterGlobalEvent(new FncPointer<ParseOfflineInfo>(){}.GetInstance(), FRAME_DELAY, true, true);
			}
			else RegisterGlobalEvent(new CSEEvent(){
				public void Process() {
					UpdateData();
				}}, pollTime, false, true);
		}
	}
	
	public static class ParseOfflineInfo extends CSEEvent
	{
		public void Process() {
			mParseOfflineInfo();
	    }
	}
	
	/**
	 * The first branch runs when no spin happened since the last check (or none is recorded yet)
	 * and republishes the current offline amounts. The second runs once gamesPlayed has grown; if
	 * gamesPlayed drops below oldSpins or polling is not allowed, nothing happens.
	 */
	public static void mParseOfflineInfo()
	{
		if (dataRetriever != null)
		{
			DataEventInfo info = new DataEventInfo();
			dataRetriever.Process(info);
			if (info.canPoll && (oldSpins == 0 || info.gamesPlayed == oldSpins))
			{
				jp1 = offlinejp1;
				jp2 = offlinejp2;
				jp3 = offlinejp3;
				jp4 = offlinejp4;
				oldSpins = info.gamesPlayed;
	
				for (int i = 0; i < updateEvents.size(); i++)
				{
					updateEvents.get(i).Process();
				}
				return;
			}
			else
			{
				if (info.gamesPlayed > oldSpins && info.canPoll && awardJackpot < 0)
				{
					UnregisterGlobalEvent(new FncPointer<ParseOfflineInfo>(){}.GetInstance());
					pollTime = 5000;
					// The loop checks from jackpot 4 down because its threshold is the smallest;
					// e.g. an outcome of 7 fails 7 < 5, passes 7 < 10 and awards jackpot 3. Index
					// 0 holds -1, so it cannot match an outcome of 0 or more.
					float outcome = RANDOM(JACKPOT_TRIGGER_ODDS);
					awardJackpot = -1;
					for (int i = 4; i >= 0; i--)
					{
						if (outcome < maxiCashOdds[i])
						{
							awardJackpot = i;
							break;
						}
					}
					// Growth is applied and copied into jp1 to jp4 before the win reset below, so
					// the published amount for a won jackpot is the grown value while only the
					// offline counter restarts.
					float betDelta = info.betDelta * 100.0f;
					offlinejp1 += (J1INC * betDelta);
					offlinejp2 += (J2INC * betDelta);
					offlinejp3 += (J3INC * betDelta);
					offlinejp4 += (J4INC * betDelta);
					jp1 = offlinejp1;
					jp2 = offlinejp2;
					jp3 = offlinejp3;
					jp4 = offlinejp4;
					oldSpins = info.gamesPlayed;
					
					// UpdateData runs again after one frame; with an award pending it takes its
					// else branch and keeps rescheduling itself after pollTime until
					// JackpotProcessed clears it.
					RegisterGlobalEvent(new CSEEvent(){
						public void Process() {
							UpdateData();
						}}, FRAME_DELAY, false, true);
					
					// Reset the won jackpot to its starting amount
					if (awardJackpot > 0)
					{
						switch (awardJackpot)
						{
						case 1:
							offlinejp1 = 1000; break;
						case 2:
							offlinejp2 = 10000; break;
						case 3:
							offlinejp3 = 25000; break;
						case 4:
							offlinejp4 = 100000; break;
						default:break;
						}
					}
	
					// Listeners are notified after all amounts and the award index are set, so
					// they read a consistent state through the getters.
					for (int i = 0; i < updateEvents.size(); i++)
					{
						updateEvents.get(i).Process();
					}
					return;
				}
			}
		}
	}
	
	/**
	 * A failed request only keeps the polling loop alive; the jackpot amounts keep their last
	 * values.
	 */
	public static void ParseFail(long reqID, String content, int length)
	{
		RegisterGlobalEvent(new CSEEvent(){
			public void Process() {
				UpdateData();
			}}, pollTime, false, true);
	}
		
	/**
	 * A win reply looks like "JWIN1234.5*2": the text after JWIN is the amount and the second
	 * field the jackpot index, giving awardJackpot 2 and jp2 1234.5; an index outside 1 to 4 still
	 * sets awardJackpot but changes no amount. An update reply is
	 * "JUPDATE*j1*j2*j3*j4*poll*a$b*c", which stores the four amounts and the poll delay and
	 * builds the message "a*$b*c". Any other flag only reschedules and notifies. A malformed reply
	 * throws before the reschedule below.
	 */
	public static void ParseInfo(long reqID, String content, int length)
	{
		String[] parts = content.split("\\*");
		String flag = parts[0];
		if (flag.startsWith("JWIN"))
		{
			String amount = flag.substring(4);
			awardJackpot = Integer.parseInt(parts[1]);
			switch (awardJackpot)
			{
			case 1:
				jp1 = Float.parseFloat(amount); break;
			case 2:
				jp2 = Float.parseFloat(amount); break;
			case 3:
				jp3 = Float.parseFloat(amount); break;
			case 4:
				jp4 = Float.parseFloat(amount); break;
			default:break;
			}
		}
		else if (flag.equals("JUPDATE"))
		{
			jp1 = Float.parseFloat(parts[1]);
			jp2 = Float.parseFloat(parts[2]);
			jp3 = Float.parseFloat(parts[3]);
			jp4 = Float.parseFloat(parts[4]);
			pollTime = Integer.parseInt(parts[5]);
			String[] info = parts[6].split("\\$");
			updateText = info[0] + "*$" + info[1] + "*" + parts[7];
		}
		// Rescheduling comes after parsing so a delay from a JUPDATE reply already applies to this
		// next poll.
		RegisterGlobalEvent(new CSEEvent(){
			public void Process() {
				UpdateData();
			}}, pollTime, false, true);
		for (int i = 0; i < updateEvents.size(); i++)
		{
			updateEvents.get(i).Process();
		}
	}
	
	public static float Jackpot1Amount()
	{
		return jp1;
	}
	
	public static float Jackpot2Amount()
	{
		return jp2;
	}
	
	public static float Jackpot3Amount()
	{
		return jp3;
	}
	
	public static float Jackpot4Amount()
	{
		return jp4;
	}
	
	public static int JackpotAwarded()
	{
		return awardJackpot;
	}
	
	/**
	 * Must be called once the win has been shown, otherwise UpdateData never starts another
	 * offline roll.
	 */
	public static void JackpotProcessed()
	{
		awardJackpot = -1;
	}
	
	public static String MessageText()
	{
		return updateText;
	}

	public static int PollTime() {
		return pollTime;
	}
	
	/**
	 * Runs when the background finishes scaling in; confetti is drawn on the overlay that owns the
	 * text dialog.
	 */
	public static void ShowResponseText()
	{
		if (drawConfetti) SlotsGame.TriggerConfettiEffect(responseDialog.GetParent());
		responseBack.BringToFront();
		responseDialog.BringToFront();
		responseDialog.FadeIn();
	}
	
	public static void ReleaseResponseDialog()
	{
		// Destroying the overlay also takes the background image and text dialog with it, since
		// both were adopted by it.
		DestroyGameWindow(responseDialog.GetParent());
	}

	public static void HideResponseDialog()
	{
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		CSEDialog dialog = (CSEDialog)responseDialog.GetParent();
		dialog.FadeBackground(0.5f,1.0f);
		responseDialog.SetFadeSpeed(0.2f);
		responseDialog.FadeOut();
		// Reverses the scale-in from CreateResponseDialog, and the whole overlay is destroyed only
		// after this shrink ends.
		responseBack.SetScaling(new TRect(119,110,786,549), new TRect(473, 357, 79, 56), 15.0f);
		responseBack.SetOnTransformationEnd(new CSEEvent() {
			@Override
			public void Process() {
				ReleaseResponseDialog();
			}
		});
	}
	
	public static void ClearScores()
	{
		 // Adopts the token from the last rejection before the scores are cleared, so later posts
		 // send the newer token.
		 gameToken = newGameToken;
		 game.ClearHighscores();
		 HideResponseDialog();
	}
	
	public static void SetGameToken(int value)
	{
		gameToken = value;
	}
	
	public static int GetGameToken()
	{
		return gameToken;
	}
	
	/**
	 * Builds a full-screen modal overlay holding a background image that scales from a small
	 * rectangle up to the text dialog's bounds; ShowResponseText then brings the text in. Config 0
	 * adds a close button, 1 adds close and clear-scores buttons, and any other value adds none.
	 * Each call replaces responseBack and responseDialog, so only the newest dialog is reachable
	 * from the other methods.
	 */
	public static void CreateResponseDialog(int buttonConfig)
	{
		CSEDialog dialog = new CSEDialog(false);
		AdoptChild(dialog);
		dialog.SetBounds(0, 0, 1024, 768);
		dialog.SetModal(true);
		dialog.FadeBackground();
		responseBack = new CSEImage(CSETexture.Get("graphics/dialog-resetachievements.png"));
		responseBack.SetBounds(473, 357, 79, 56);
		responseBack.SetScaling(new TRect(473, 357, 79, 56), new TRect(119, 110, 786, 549), 15.0f);	
		responseBack.SetOnTransformationEnd(new CSEEvent(){
			@Override
			public void Process() {
				ShowResponseText();
			}
		});
		dialog.AdoptChild(responseBack);
		responseDialog = new CSEDialog();
		responseDialog.SetBounds(119,110,786,549);
		dialog.AdoptChild(responseDialog);
		switch (buttonConfig)
		{
		case 0:
		{
			CSEButton closeButton = new CSEButton(CSETexture.Get("graphics/button-closeoptions.png"));
			closeButton.SetBounds(292, 431, 94, 61);
			closeButton.GetImageSet().SetPatternHeight(25);
			closeButton.SetNormalID(0);
			closeButton.SetMouseoverID(0);
			closeButton.SetMousedownID(1);
			closeButton.SetDisabledID(2);
			closeButton.SetonClick(new CSEEvent(){
				@Override
				public void Process() {
					HideResponseDialog();
				}
			});
			responseDialog.AdoptChild(closeButton);
			break;
		}
		case 1:
		{
			CSEButton closeButton = new CSEButton(CSETexture.Get("graphics/button-closeoptions.png"));
			closeButton.SetBounds(212, 431, 94, 61);
			closeButton.GetImageSet().SetPatternHeight(25);
			closeButton.SetNormalID(0);
			closeButton.SetMouseoverID(0);
			closeButton.SetMousedownID(1);
			closeButton.SetDisabledID(2);
			closeButton.SetonClick(new CSEEvent(){
				@Override
				public void Process() {
					HideResponseDialog();
				}
			});
			responseDialog.AdoptChild(closeButton);
			CSEButton clearButton = new CSEButton(CSETexture.Get("graphics/button-clearscores.png"));
			clearButton.SetBounds(322, 431, 156, 61);
			clearButton.GetImageSet().SetPatternHeight(25);
			clearButton.SetNormalID(0);
			clearButton.SetMouseoverID(0);
			clearButton.SetMousedownID(1);
			clearButton.SetDisabledID(2);
			clearButton.SetonClick(new CSEEvent(){
				@Override
				public void Process() {
					ClearScores();
				}
			});
			responseDialog.AdoptChild(clearButton);
			break;
		}
		default:
			break;
		}
	}
	
	public static void ParseHSFail(long reqID, String content, int length)
	{
		CreateResponseDialog(0);
		CSELabel info = new CSELabel();
		info.SetFont(responseFont, 24);
		info.SetBounds(0, 0, 607, 264);
		info.SetAlignment(kHAlignCenter.getValue() | kVAlignCenter.getValue());
		responseDialog.AdoptChild(info);
		info.SetCaption("Connection failed, please try again later");
		// A near-zero alpha keeps the text hidden while the background scales, until
		// ShowResponseText fades it in.
		responseDialog.SetAlpha(0.001f);
	}
	
	public static void ParseHSData(long reqID, String content, int length)
	{
		drawConfetti = false;
		// The reply type is the character code at index 1, e.g. 77 for M; content shorter than two
		// characters gives 0 and falls to the error message.
		int id = content.length() > 1 ? content.charAt(1) : 0;
		switch (id)
		{
		case 77: //"M" Generic message
		{
			CreateResponseDialog(0);
			CSELabel info = new CSELabel();
			info.SetFont(responseFont, 24);
			info.SetBounds(38, 40, 602, 373);
			info.SetAlignment(kHAlignCenter.getValue() | kVAlignCenter.getValue());
			responseDialog.AdoptChild(info);
			info.SetCaption(content.substring(3));
			responseDialog.SetAlpha(0.001f);
			break;
		}
		case 84: //"T" Score rejected
		{
			PlaySoundFX("sounds/rejected.ogg");
			String[] parts = content.split("\\*");
			// Field 2 holds the server's token; the clear-scores button appears only when it is
			// newer, e.g. a local token of 1 and a reply token of 2 gives config 1.
			newGameToken = Integer.parseInt(parts[2]);
			if (newGameToken > gameToken) CreateResponseDialog(1);
			else CreateResponseDialog(0);
			CSELabel info = new CSELabel();
			info.SetFont(responseFont, 24);
			info.SetBounds(38, 40, 602, 373);
			info.SetAlignment(kHAlignCenter.getValue() | kVAlignCenter.getValue());
			responseDialog.AdoptChild(info);
			info.SetCaption(parts[3]);
			responseDialog.SetAlpha(0.001f);
			break;
		}
		case 88: //"X" Score accepted
		{
			PlaySoundFX("sounds/accepted.ogg");
			CreateResponseDialog(0);
			String[] parts = content.split("\\*");
			int placeID = Integer.parseInt(parts[2]);
			// Places 1 to 4 get a ribbon image named by place, and only first place triggers
			// confetti on show.
			if (placeID <= 4)
			{
				CSEImage ribbon = new CSEImage(CSETexture.Get("graphics/score" + placeID + ".png"));
				ribbon.SetBounds(38, 103, 102, 172);
				responseDialog.AdoptChild(ribbon);
				drawConfetti = (placeID == 1);
			}
			
			String name = CSEAchievements.GetExcitementWord();
			// Drops the word's final character and appends the player name and "!", e.g. "Great!"
			// with name N gives "Great N!".
			name = name.substring(0, name.length() - 1) + " " + parts[3] +"!";
			CSELabel title = new CSELabel();
			title.SetFont(responseFont, 40);
			title.SetBounds(38, 40, 602, 40);
			title.SetAlignment(Text_AlignCenter);
			title.SetCaption(name);
			title.SetColor(1.0f, 1.0f, 1.0f, 0.0f);
			responseDialog.AdoptChild(title);
			
			CSELabel info = new CSELabel();
			info.SetFont(responseFont, 24);
			info.SetBounds(148, 105, 492, 166);
			info.SetAlignment(Text_AlignLeft);
			info.SetColor(1.0f, 1.0f, 1.0f, 0.0f);
			info.SetCaption("Your win:\n\nScore ranking:\n\nGlobal highest score for game:");
			responseDialog.AdoptChild(info);
			// The font is set to size 24 before measuring, so each value label starts just after
			// its heading in the info label drawn at that size.
			responseFont.SetFontSize(24);
			responseFont.SetAlignment(Text_AlignLeft);
			
			CSELabel score = new CSELabel();
			score.SetFont(responseFont, 26);
			score.SetBounds(148 + (int)responseFont.GetTextWidth("Your win:"), 105, 404, 111);
			score.SetAlignment(Text_AlignLeft);
			score.SetCaption(parts[4]);
			responseDialog.AdoptChild(score);
			
			CSELabel rank = new CSELabel();
			rank.SetFont(responseFont, 26);
			rank.SetBounds(148 + (int)responseFont.GetTextWidth("Score ranking:"), 152, 404, 111);
			rank.SetAlignment(Text_AlignLeft);
			rank.SetCaption(parts[2]);
			responseDialog.AdoptChild(rank);
			
			CSELabel ppi = new CSELabel();
			ppi.SetFont(responseFont, 26);
			ppi.SetBounds(148 + (int)responseFont.GetTextWidth("Global highest score for game:"), 200, 404, 111);
			ppi.SetAlignment(Text_AlignLeft);
			ppi.SetCaption(parts[5]);
			responseDialog.AdoptChild(ppi);
			
			CSELabel team = new CSELabel();
			team.SetFont(responseFont, 26);
			team.SetBounds(38, 277, 600, 45);
			team.SetAlignment(kHAlignCenter.getValue() | kVAlignCenter.getValue());
			team.SetColor(1.0f, 1.0f, 1.0f, 0.0f);
			team.SetCaption(parts[6]);
			responseDialog.AdoptChild(team);
			
			responseDialog.SetAlpha(0.001f);
			break;
		}
		case 89: //"Y" Score rejected, random excuse from the string table
		{
			PlaySoundFX("sounds/rejected.ogg");
			String[] parts = content.split("\\*");
			CreateResponseDialog(0);
			String name = "Sorry " + parts[2] + "!";
			CSELabel title = new CSELabel();
			title.SetFont(responseFont, 40);
			title.SetBounds(38, 40, 602, 40);
			title.SetAlignment(Text_AlignCenter);
			title.SetCaption(name);
			title.SetColor(1.0f, 1.0f, 1.0f, 0.0f);
			responseDialog.AdoptChild(title);
			
			// The string table entry holds several excuses separated by "<reject>"; one is chosen
			// at random and its score and name placeholders are filled from fields 3 and 2.
			String texts = TPlatform.GetInstance().GetStringTable().GetString("score_rejected");
			String[] items = texts.split("<reject>");
			String text = items[(int)RANDOM(items.length)];
			text = text.replace("<score>", parts[3]);
			text = text.replace("<name>",parts[2]);
			
			CSELabel info = new CSELabel();
			info.SetFont(responseFont, 26);
			info.SetBounds(38, 100, 602, 330);
			info.SetAlignment(Text_AlignLeft);
			info.SetColor(1.0f, 1.0f, 1.0f, 0.0f);
			info.SetCaption(text);
			
			
			responseDialog.AdoptChild(info);
			responseDialog.SetAlpha(0.001f);
			break;
		}
		default: //Error message
		{
			CreateResponseDialog(0);
			CSELabel info = new CSELabel();
			info.SetFont(responseFont, 24);
			info.SetBounds(38, 40, 602, 373);
			info.SetAlignment(kHAlignCenter.getValue() | kVAlignCenter.getValue());
			responseDialog.AdoptChild(info);
			info.SetCaption("Connection failed, please try again later");
			responseDialog.SetAlpha(0.001f);
			break;
		}
		}
		// The busy flag is cleared and the caller's callback runs only after the dialog is built,
		// whatever type the reply was.
		scoreCom = false;
		if (onHSResponse != null) onHSResponse.Process();
	}
	
	/**
	 * Stores the response callback and builds the score request from the registration code, score,
	 * games played, reel data, bet, pin, achievements and game token, then marks a post as in
	 * progress.
	 */
	public static void SendScoreData(String regCode, float score, int games, int reelCount, int reelsCode, float scoreBet, int pin, CSEEvent onResponse)
	{
		onHSResponse = onResponse;
		String url = SCORE_BASE_URL + regCode;
		String s = String.valueOf(score);
		String gp = String.valueOf(games);
		String salted = regCode + s + gp + SCORE_SALT;
		String sc = "checksumfailed";
		try
		{
		    MessageDigest m = MessageDigest.getInstance("MD5");
		    // The checksum is the MD5 of code, score, games and salt as 32 zero-padded hex digits;
		    // if hashing throws, it stays "checksumfailed".
		    sc = String.format("%032x", new BigInteger(1, m.digest(salted.getBytes())));
		}
		catch(Exception e){}
		String rc = String.valueOf(reelCount);
		String gv = ItemSize.GAME_VERSION;
		String gt = (reelsCode == 7)? G_T : G_TN;
		String bet = String.valueOf(scoreBet);
		String ac = "";
		// One character per achievement in index order, e.g. states true, false, true give "101".
		for (int i = 0; i < CSEAchievements.GetAchievementCount(); i++)
		{
			ac += (CSEAchievements.GetAchievementState(i))? "1" : "0";
		}
		String sp = String.valueOf(pin);
		String tv = String.valueOf(gameToken);
		
		url += "&SC=" + sc;
		url += "&S=" + s;
		url += "&RC=" + rc;
		url += "&GV=" + gv;
		url += "&H=-1&GC=-1&N=-1";
		url += "&SP=" + sp;
		url += gt;
		url += "&BET=" + bet;
		url += "&GP=" + gp;
		url += "&AC=" + ac;
		url += "&TV=" + tv;
		scoreCom = true;
	}

	public static boolean CanPostScore()
	{
		return !scoreCom;
	}

	public static void SetResponseFont(CSEFont font)
	{
		responseFont = font;
	}
}
