// Part of the small working replacement of the SDK's server for runs and tests (the real server can't be had
// here): draws a captcha's digits into a PNG with java.awt (headless) and ImageIO. The digits are drawn from a
// 5x7 dot pattern with filled squares, so no installed font is needed.
package com.fenteria.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Base64;
import java.util.Random;

import javax.imageio.ImageIO;

final class Captcha {

    // Rows of 5 dots, top to bottom, for the digits 0 to 9.
    private static final String[] GLYPHS = {
            "01110" + "10001" + "10011" + "10101" + "11001" + "10001" + "01110",
            "00100" + "01100" + "00100" + "00100" + "00100" + "00100" + "01110",
            "01110" + "10001" + "00001" + "00010" + "00100" + "01000" + "11111",
            "11110" + "00001" + "00001" + "01110" + "00001" + "00001" + "11110",
            "00010" + "00110" + "01010" + "10010" + "11111" + "00010" + "00010",
            "11111" + "10000" + "11110" + "00001" + "00001" + "10001" + "01110",
            "00110" + "01000" + "10000" + "11110" + "10001" + "10001" + "01110",
            "11111" + "00001" + "00010" + "00100" + "01000" + "01000" + "01000",
            "01110" + "10001" + "10001" + "01110" + "10001" + "10001" + "01110",
            "01110" + "10001" + "10001" + "01111" + "00001" + "00010" + "01100"
    };
    private static final int CELL = 4;

    private Captcha() {
    }

    /** A PNG (base64) of the given digits on a light background with a few noise lines. */
    static String pngBase64(String digits, Random random) {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(240, 244, 250));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(150 + random.nextInt(80), 150 + random.nextInt(80), 150 + random.nextInt(80)));
            g.drawLine(random.nextInt(120), random.nextInt(44), random.nextInt(120), random.nextInt(44));
        }
        for (int i = 0; i < digits.length(); i++) {
            String glyph = GLYPHS[digits.charAt(i) - '0'];
            int x0 = 10 + i * 26;
            int y0 = 4 + random.nextInt(9);
            g.setColor(new Color(random.nextInt(110), random.nextInt(110), 90 + random.nextInt(120)));
            for (int row = 0; row < 7; row++) {
                for (int col = 0; col < 5; col++) {
                    if (glyph.charAt(row * 5 + col) == '1') {
                        g.fillRect(x0 + col * CELL, y0 + row * CELL, CELL, CELL);
                    }
                }
            }
        }
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
