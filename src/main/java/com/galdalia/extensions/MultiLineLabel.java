/*
 * Label that hard-wraps by character count: setText prefixes two spaces per indentation level,
 * measures glyph advances with the label's font scale temporarily applied to the font, inserts a
 * newline wherever the next character would pass lineWidth, then restores the font scale. Every
 * font-scale setter funnels into setFontScale(x, y), which rewraps the stored text.
 */
package com.galdalia.extensions;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class MultiLineLabel extends Label {

	private float lineWidth;
	private CharSequence text;
	private BitmapFontCache cache;
	private int indentationNum;

	public MultiLineLabel(CharSequence text, int indentationNum, float lineWidth, BitmapFont font, Color fontColor) {
		super("", new LabelStyle(font, fontColor));
		this.lineWidth = lineWidth;
		this.text = text;
		this.indentationNum = indentationNum;

		// The cache must be fetched before setText, which reads its font.
		cache = getBitmapFontCache();

		if (text != null)
			setText(text);

		setSize(getPrefWidth(), getPrefHeight());
	}

	/**
	 * Reused on every wrap, so the sequence generateText returns is overwritten by the next call.
	 */
	private final com.badlogic.gdx.utils.StringBuilder src = new com.badlogic.gdx.utils.StringBuilder();
	private final com.badlogic.gdx.utils.StringBuilder dst = new com.badlogic.gdx.utils.StringBuilder();

	private CharSequence generateText(CharSequence str, int indentationNum, float width) {
		src.setLength(0);
		dst.setLength(0);

		for (int i = 0; i < indentationNum; i++) {
			src.append("  ");
		}
		src.append(str);

		// Example at scale 1 with 10-unit glyphs and lineWidth 100: ten characters fit, so 25
		// characters become lines of 10, 10 and 5, splitting words where the count falls.
		int vspace = computeVisibleGlyphs(src, width);

		while (src.length() > vspace) {

			dst.append(src.subSequence(0, vspace)).append("\n");
			// Only the first line carries the indentation spaces; later lines start at the next
			// remaining character.
			src.delete(0, vspace);

			vspace = computeVisibleGlyphs(src, width);
		}

		dst.append(src);

		return dst;
	}

	/**
	 * Counts how many characters from the start of str fit in width at the font's current scale,
	 * summing advances and kerning. Characters the font has no glyph for take no width.
	 */
	private int computeVisibleGlyphs(CharSequence str, float width) {
		BitmapFont.BitmapFontData data = cache.getFont().getData();
		// Glyph metrics are unscaled, so the width is divided by the scale: lineWidth 100 at scale
		// 2 allows 50 units.
		float availableWidth = width / data.scaleX;
		float usedWidth = 0;
		BitmapFont.Glyph lastGlyph = null;
		int index = 0;
		for (; index < str.length(); index++) {
			char ch = str.charAt(index);
			BitmapFont.Glyph g = data.getGlyph(ch);
			if (g != null) {
				if (lastGlyph != null)
					usedWidth += lastGlyph.getKerning(ch);
				// The 0.001 slack lets a glyph that ends exactly on the limit still fit.
				if (usedWidth + g.xadvance - availableWidth > 0.001f)
					break;
				usedWidth += g.xadvance;
				lastGlyph = g;
			}
		}
		return index;
	}

	@Override
	public void setText(CharSequence newText) {

		if (newText == null) {
			newText = "";
		}

		this.text = newText;
		BitmapFont font = cache.getFont();

		float oldScaleX = font.getScaleX();
		float oldScaleY = font.getScaleY();

		// At scale 1 on both axes the font is measured at whatever scale it already has.
		final boolean needScale = getFontScaleX() != 1 || getFontScaleY() != 1;

		if (needScale) {
			font.getData().setScale(getFontScaleX(), getFontScaleY());
		}

		super.setText(generateText(newText, indentationNum, lineWidth));

		if (needScale) {
			// The font comes from the style and may serve other labels, so its scale is put back.
			font.getData().setScale(oldScaleX, oldScaleY);
		}
	}

	@Override
	public void setFontScale(float fontScaleX, float fontScaleY) {
		super.setFontScale(fontScaleX, fontScaleY);
		setText(text);
	}

	@Override
	public void setFontScale(float fontScale) {
		setFontScale(fontScale, fontScale);
	}

	@Override
	public void setFontScaleX(float fontScaleX) {
		setFontScale(fontScaleX, getFontScaleY());
	}

	@Override
	public void setFontScaleY(float fontScaleY) {
		setFontScale(getFontScaleX(), fontScaleY);
	}

}
