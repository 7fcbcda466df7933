package standin;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stands in for the image hosts the app loads pictures from (the Mine tab avatar, through
 * com.taltevel.common.imagecache). GET /img/WIDTHxHEIGHT/RRGGBB.png (or .jpg) answers a solid image
 * of that size and colour in that format; any other path under /img/ is 404.
 */
public class ImageArea extends Area {
    @Override
    protected String[] paths() {
        return new String[]{"/img/"};
    }

    @Override
    protected void answer(HttpExchange exchange, Map<String, String> form, byte[] body) throws Exception {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        String[] size = parts.length == 4 ? parts[2].split("x") : new String[0];
        int dot = parts.length == 4 ? parts[3].lastIndexOf('.') : -1;
        String format = dot < 0 ? "" : parts[3].substring(dot + 1);
        if (size.length != 2 || !(format.equals("png") || format.equals("jpg"))) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        BufferedImage image = new BufferedImage(Integer.parseInt(size[0]), Integer.parseInt(size[1]),
                BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(new Color(Integer.parseInt(parts[3].substring(0, dot), 16)));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format.equals("png") ? "png" : "jpeg", out);
        send(exchange, 200, format.equals("png") ? "image/png" : "image/jpeg", out.toByteArray());
    }
}
