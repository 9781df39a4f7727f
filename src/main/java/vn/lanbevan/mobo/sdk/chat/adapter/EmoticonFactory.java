/*
 * Turns emoticon codes in text into inline images. getMapEmotions builds, once, a table from
 * literal regex patterns to drawable ids; addSmiles scans a Spannable with each pattern and
 * attaches a density-scaled ImageSpan over each match it accepts. getSmiledText works on a new
 * Spannable made from any text, while applyEmoticon works on an EditText's own buffer.
 * EMOTIONS_SMILE, the pattern table and getListEmotionsResId share one order, so index i names the
 * same emoticon in each, and isEmoticon turns a code back into that index.
 */
package vn.lanbevan.mobo.sdk.chat.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vn.lanbevan.mobo.sdk.DrawableIds;

public class EmoticonFactory {
	/**
	 * Index i is drawn with DrawableIds.e_i, e.g. ":D" at index 7 pairs with e_7. The array is
	 * public and not final, so changing it changes isEmoticon for every caller.
	 */
	public static String[] EMOTIONS_SMILE = new String[] { ":)", "o.O", ":-(", "3:-)", ":(", ":-O", "8-)", ":D", ">(",
			"<3", "^_^", ":v", "(U)", "-_-", "8|", ":P", ":-/", ";)", ":*", "(y)", ":~", ":B", ":|", ":+", ":$", ":X",
			":Z", ":'(", ":-|", ":-H", "(w)", ":-F", ";P", ";D", ";O", ";G", "|-)", ":!", ":L", ":>", ":;", ";-S", ":?",
			";-X", ";-!", "/--", "&-(", ">-|", ":--|", "X-)", ";-A", "8*", "(shit)", "(n)", "(ok)" };

	static String Emotion_Delimiters;
	/**
	 * Null until the first getMapEmotions call, then reused for every later scan.
	 */
	private static Map<Pattern, Integer> mapEmotion = null;
	/**
	 * Null until the first getListEmotionsResId call, then the same list is handed to every
	 * caller.
	 */
	private static List<Integer> listEmotionsResId = null;

	private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

	/**
	 * Returns true if at least one span was set, and false with no scan for null input. A match
	 * that exactly covers an existing image span removes and re-adds it, so a second pass over
	 * processed text still returns true while any emoticon is present.
	 */
	private static boolean addSmiles(Context context, Spannable spannable, int smileSize) {
		boolean hasChanges = false;
		if (spannable != null) {
			// HashMap iteration order is unspecified, so when codes overlap, the span check below
			// decides which image stays, not the pattern order.
			for (Entry<Pattern, Integer> entry : getMapEmotions().entrySet()) {
				Matcher matcher = entry.getKey().matcher(spannable);
				while (matcher.find()) {
					// Only place a new span if every existing span overlapping the match lies inside it
					boolean set = true;
					// getSpans yields image spans overlapping the match. For a match at 2..5, a
					// span at 3..5 lies inside it and is dropped so the wider match replaces it. A
					// span at 0..3 reaches outside, so this match is skipped and the earlier image
					// stays.
					for (ImageSpan span : spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class)) {
						if (spannable.getSpanStart(span) >= matcher.start() && spannable.getSpanEnd(span) <= matcher.end()) {
							spannable.removeSpan(span);
						} else {
							set = false;
							break;
						}
					}
					if (set) {
						hasChanges = true;
						// Treats smileSize as dp on a 160 dpi baseline and truncates: 24 at 320
						// dpi gives 48 px, and 25 at 240 dpi gives 37.5, stored as 37.
						int size = (int) ((float) context.getResources().getDisplayMetrics().densityDpi * smileSize / 160.0);
						Drawable mDrawable = context.getResources().getDrawable(entry.getValue());
						// Square bounds of size by size pixels; without bounds the ImageSpan would
						// have no area to draw in.
						mDrawable.setBounds(0, 0, size, size);
						// SPAN_EXCLUSIVE_EXCLUSIVE keeps characters typed right before or after
						// the code out of the image span.
						spannable.setSpan(new ImageSpan(mDrawable), matcher.start(), matcher.end(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
		}
		return hasChanges;
	}

	/**
	 * Changes the EditText's live buffer in place; if getEditableText yields null, addSmiles
	 * returns false without scanning.
	 */
	public static boolean applyEmoticon(Context context, EditText text, int smileSize) {
		return addSmiles(context, text.getEditableText(), smileSize);
	}

	/**
	 * Holds the 55 ids e_0 to e_54 in EMOTIONS_SMILE order. The list is shared and mutable, so a
	 * change by one caller is seen by all later ones.
	 */
	public static List<Integer> getListEmotionsResId() {
		if (listEmotionsResId != null) {
			return listEmotionsResId;
		}
		listEmotionsResId = new ArrayList<Integer>();
		listEmotionsResId.add(DrawableIds.e_0);
		listEmotionsResId.add(DrawableIds.e_1);
		listEmotionsResId.add(DrawableIds.e_2);
		listEmotionsResId.add(DrawableIds.e_3);
		listEmotionsResId.add(DrawableIds.e_4);
		listEmotionsResId.add(DrawableIds.e_5);
		listEmotionsResId.add(DrawableIds.e_6);
		listEmotionsResId.add(DrawableIds.e_7);
		listEmotionsResId.add(DrawableIds.e_8);
		listEmotionsResId.add(DrawableIds.e_9);
		listEmotionsResId.add(DrawableIds.e_10);
		listEmotionsResId.add(DrawableIds.e_11);
		listEmotionsResId.add(DrawableIds.e_12);
		listEmotionsResId.add(DrawableIds.e_13);
		listEmotionsResId.add(DrawableIds.e_14);
		listEmotionsResId.add(DrawableIds.e_15);
		listEmotionsResId.add(DrawableIds.e_16);
		listEmotionsResId.add(DrawableIds.e_17);
		listEmotionsResId.add(DrawableIds.e_18);
		listEmotionsResId.add(DrawableIds.e_19);
		listEmotionsResId.add(DrawableIds.e_20);
		listEmotionsResId.add(DrawableIds.e_21);
		listEmotionsResId.add(DrawableIds.e_22);
		listEmotionsResId.add(DrawableIds.e_23);
		listEmotionsResId.add(DrawableIds.e_24);
		listEmotionsResId.add(DrawableIds.e_25);
		listEmotionsResId.add(DrawableIds.e_26);
		listEmotionsResId.add(DrawableIds.e_27);
		listEmotionsResId.add(DrawableIds.e_28);
		listEmotionsResId.add(DrawableIds.e_29);
		listEmotionsResId.add(DrawableIds.e_30);
		listEmotionsResId.add(DrawableIds.e_31);
		listEmotionsResId.add(DrawableIds.e_32);
		listEmotionsResId.add(DrawableIds.e_33);
		listEmotionsResId.add(DrawableIds.e_34);
		listEmotionsResId.add(DrawableIds.e_35);
		listEmotionsResId.add(DrawableIds.e_36);
		listEmotionsResId.add(DrawableIds.e_37);
		listEmotionsResId.add(DrawableIds.e_38);
		listEmotionsResId.add(DrawableIds.e_39);
		listEmotionsResId.add(DrawableIds.e_40);
		listEmotionsResId.add(DrawableIds.e_41);
		listEmotionsResId.add(DrawableIds.e_42);
		listEmotionsResId.add(DrawableIds.e_43);
		listEmotionsResId.add(DrawableIds.e_44);
		listEmotionsResId.add(DrawableIds.e_45);
		listEmotionsResId.add(DrawableIds.e_46);
		listEmotionsResId.add(DrawableIds.e_47);
		listEmotionsResId.add(DrawableIds.e_48);
		listEmotionsResId.add(DrawableIds.e_49);
		listEmotionsResId.add(DrawableIds.e_50);
		listEmotionsResId.add(DrawableIds.e_51);
		listEmotionsResId.add(DrawableIds.e_52);
		listEmotionsResId.add(DrawableIds.e_53);
		listEmotionsResId.add(DrawableIds.e_54);

		return listEmotionsResId;
	}

	/**
	 * Pattern.quote makes characters such as ( ) | * + ? ^ match literally. Without it, ":)" would
	 * fail to compile with an unbalanced parenthesis, and "(y)" would match a bare y. The 55
	 * entries must stay in step with EMOTIONS_SMILE for indexes to agree.
	 */
	public static Map<Pattern, Integer> getMapEmotions() {
		if (mapEmotion != null) {
			return mapEmotion;
		}
		mapEmotion = new HashMap<Pattern, Integer>();
		mapEmotion.put(Pattern.compile(Pattern.quote(":)")), DrawableIds.e_0);
		mapEmotion.put(Pattern.compile(Pattern.quote("o.O")), DrawableIds.e_1);
		mapEmotion.put(Pattern.compile(Pattern.quote(":-(")), DrawableIds.e_2);
		mapEmotion.put(Pattern.compile(Pattern.quote("3:-)")), DrawableIds.e_3);
		mapEmotion.put(Pattern.compile(Pattern.quote(":(")), DrawableIds.e_4);
		mapEmotion.put(Pattern.compile(Pattern.quote(":-O")), DrawableIds.e_5);
		mapEmotion.put(Pattern.compile(Pattern.quote("8-)")), DrawableIds.e_6);
		mapEmotion.put(Pattern.compile(Pattern.quote(":D")), DrawableIds.e_7);
		mapEmotion.put(Pattern.compile(Pattern.quote(">(")), DrawableIds.e_8);
		mapEmotion.put(Pattern.compile(Pattern.quote("<3")), DrawableIds.e_9);
		mapEmotion.put(Pattern.compile(Pattern.quote("^_^")), DrawableIds.e_10);
		mapEmotion.put(Pattern.compile(Pattern.quote(":v")), DrawableIds.e_11);
		mapEmotion.put(Pattern.compile(Pattern.quote("(U)")), DrawableIds.e_12);
		mapEmotion.put(Pattern.compile(Pattern.quote("-_-")), DrawableIds.e_13);
		mapEmotion.put(Pattern.compile(Pattern.quote("8|")), DrawableIds.e_14);
		mapEmotion.put(Pattern.compile(Pattern.quote(":P")), DrawableIds.e_15);
		mapEmotion.put(Pattern.compile(Pattern.quote(":-/")), DrawableIds.e_16);
		mapEmotion.put(Pattern.compile(Pattern.quote(";)")), DrawableIds.e_17);
		mapEmotion.put(Pattern.compile(Pattern.quote(":*")), DrawableIds.e_18);
		mapEmotion.put(Pattern.compile(Pattern.quote("(y)")), DrawableIds.e_19);
		mapEmotion.put(Pattern.compile(Pattern.quote(":~")), DrawableIds.e_20);
		mapEmotion.put(Pattern.compile(Pattern.quote(":B")), DrawableIds.e_21);
		mapEmotion.put(Pattern.compile(Pattern.quote(":|")), DrawableIds.e_22);
		mapEmotion.put(Pattern.compile(Pattern.quote(":+")), DrawableIds.e_23);
		mapEmotion.put(Pattern.compile(Pattern.quote(":$")), DrawableIds.e_24);
		mapEmotion.put(Pattern.compile(Pattern.quote(":X")), DrawableIds.e_25);
		mapEmotion.put(Pattern.compile(Pattern.quote(":Z")), DrawableIds.e_26);
		mapEmotion.put(Pattern.compile(Pattern.quote(":'(")), DrawableIds.e_27);
		mapEmotion.put(Pattern.compile(Pattern.quote(":-|")), DrawableIds.e_28);
		mapEmotion.put(Pattern.compile(Pattern.quote(":-H")), DrawableIds.e_29);
		mapEmotion.put(Pattern.compile(Pattern.quote("(w)")), DrawableIds.e_30);
		mapEmotion.put(Pattern.compile(Pattern.quote(":-F")), DrawableIds.e_31);
		mapEmotion.put(Pattern.compile(Pattern.quote(";P")), DrawableIds.e_32);
		mapEmotion.put(Pattern.compile(Pattern.quote(";D")), DrawableIds.e_33);
		mapEmotion.put(Pattern.compile(Pattern.quote(";O")), DrawableIds.e_34);
		mapEmotion.put(Pattern.compile(Pattern.quote(";G")), DrawableIds.e_35);
		mapEmotion.put(Pattern.compile(Pattern.quote("|-)")), DrawableIds.e_36);
		mapEmotion.put(Pattern.compile(Pattern.quote(":!")), DrawableIds.e_37);
		mapEmotion.put(Pattern.compile(Pattern.quote(":L")), DrawableIds.e_38);
		mapEmotion.put(Pattern.compile(Pattern.quote(":>")), DrawableIds.e_39);
		mapEmotion.put(Pattern.compile(Pattern.quote(":;")), DrawableIds.e_40);
		mapEmotion.put(Pattern.compile(Pattern.quote(";-S")), DrawableIds.e_41);
		mapEmotion.put(Pattern.compile(Pattern.quote(":?")), DrawableIds.e_42);
		mapEmotion.put(Pattern.compile(Pattern.quote(";-X")), DrawableIds.e_43);
		mapEmotion.put(Pattern.compile(Pattern.quote(";-!")), DrawableIds.e_44);
		mapEmotion.put(Pattern.compile(Pattern.quote("/--")), DrawableIds.e_45);
		mapEmotion.put(Pattern.compile(Pattern.quote("&-(")), DrawableIds.e_46);
		mapEmotion.put(Pattern.compile(Pattern.quote(">-|")), DrawableIds.e_47);
		mapEmotion.put(Pattern.compile(Pattern.quote(":--|")), DrawableIds.e_48);
		mapEmotion.put(Pattern.compile(Pattern.quote("X-)")), DrawableIds.e_49);
		mapEmotion.put(Pattern.compile(Pattern.quote(";-A")), DrawableIds.e_50);
		mapEmotion.put(Pattern.compile(Pattern.quote("8*")), DrawableIds.e_51);
		mapEmotion.put(Pattern.compile(Pattern.quote("(shit)")), DrawableIds.e_52);
		mapEmotion.put(Pattern.compile(Pattern.quote("(n)")), DrawableIds.e_53);
		mapEmotion.put(Pattern.compile(Pattern.quote("(ok)")), DrawableIds.e_54);
		return mapEmotion;
	}

	/**
	 * Null text gives an empty Spannable and no scan. Otherwise the spans go on a new Spannable
	 * built from text, and the changed flag from addSmiles is dropped.
	 */
	public static Spannable getSmiledText(Context context, CharSequence text, int smileSize) {
		Spannable spanText;
		if (text == null) {
			spanText = spannableFactory.newSpannable("");
		} else {
			spanText = spannableFactory.newSpannable(text);
			addSmiles(context, spanText, smileSize);
		}
		return spanText;
	}

	private static void initEmotionDelimiters() {
		if (Emotion_Delimiters == null) {
			String delimiters = "";
			for (String n : EMOTIONS_SMILE) {
				n = n.replace(")", "\\)");
				n = n.replace("(", "\\(");
				n = n.replace("|", "\\|");
				n = n.replace("*", "\\*");
				n = n.replace("+", "\\+");
				n = n.replace("?", "\\?");
				n = n.replace(">", "\\>");
				n = n.replace("^", "\\^");
				delimiters += "(?<=" + n + ")|(?=" + n + ")|";
			}
			Emotion_Delimiters = delimiters.substring(0, delimiters.length() - 1);
		}
	}

	/**
	 * Exact, case-sensitive lookup: ":D" gives 7, while ":d" or ":D " gives -1.
	 */
	public static int isEmoticon(String smileid) {
		return Arrays.asList(EMOTIONS_SMILE).indexOf(smileid);
	}
}
