package ant.tallaLia.info;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The ICY metadata of a stream: what it is playing now.
 */
public class Tag {
	private static final Pattern STREAM_TITLE = Pattern.compile("StreamTitle='(.*?)';");
	private String title;

	private Tag(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Asks the stream for its metadata, skips the icy-metaint bytes of audio that come before the
	 * first metadata block and reads that block. Its length is the first byte times 16.
	 * @param url Stream URL
	 * @return The tag, or null when the stream sends no metadata or no StreamTitle
	 */
	public static Tag fetch(String url) throws IOException {
		HttpURLConnection con = (HttpURLConnection)new URL(url).openConnection();
		con.setRequestProperty("Icy-MetaData", "1");
		con.setConnectTimeout(5000);
		con.setReadTimeout(5000);
		try {
			int metaInt = con.getHeaderFieldInt("icy-metaint", 0);
			if(metaInt <= 0) {
				return null;
			}
			DataInputStream in = new DataInputStream(con.getInputStream());
			in.readFully(new byte[metaInt]);
			byte[] meta = new byte[in.readUnsignedByte() * 16];
			in.readFully(meta);

			Matcher m = STREAM_TITLE.matcher(new String(meta, "UTF-8"));
			return m.find() ? new Tag(m.group(1)) : null;
		} finally {
			con.disconnect();
		}
	}
}
