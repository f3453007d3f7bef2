/*
 * Exercises SmsPost against a throwaway local socket server that stands in for the gateway.
 * gateway() points the shared instance p at that server's port. A background thread records the
 * raw request into req and replies with the given body after a :header_stop: marker. Each test
 * then checks the returned string and what was sent.
 */
package smson;

import static org.junit.Assert.*;
import java.io.*;
import java.net.*;
import org.junit.Test;

public class SmsPostTest{
SmsPost p = new SmsPost();
String req = "";

// 게이트웨이 역할: 연결 하나를 받아 요청을 남기고 body 로 응답한다 (null 이면 아무도 듣지 않는 포트)
SmsPost gateway(String body) throws IOException {
	// Port 0 lets the OS pick a free port, so tests never depend on a fixed one.
	ServerSocket ss = new ServerSocket(0);
	p.host = "127.0.0.1";
	p.port = ss.getLocalPort();
	// Closing before any accept leaves the port with no listener, so a connect attempt fails.
	if(body == null) ss.close();
	else new Thread(() -> {
		try (ServerSocket x = ss; Socket s = ss.accept()) {
			BufferedReader br = new BufferedReader(new InputStreamReader(s.getInputStream()));
			for(String l; !(l = br.readLine()).isEmpty();) req += l + "\n";
			// The URL-encoded form body contains no newline, so one readLine after the blank line
			// captures all of it.
			req += "\n" + br.readLine();
			s.getOutputStream().write(("HTTP/1.0 200 OK\r\n\r\n:header_stop:" + body + "\r\n").getBytes());
		} catch (IOException e) {
		}
	}).start();
	return p;
}

@Test
public void send() throws Exception {
	assertEquals("midx=1", gateway("midx=1").sendMsg("u1", "0101,0102", "안녕 hi", "0212", "", "홍길동", "LMS", "제목"));
	assertTrue(p.socket.isClosed());
	String[] r = req.split("\n\n");
	assertTrue(r[0].startsWith("POST /module/socket_send_multi.php HTTP/1.0\n"));
	// The body is URL-encoded ASCII, so its character count equals its byte count.
	assertTrue(r[0].endsWith("Content-length: " + r[1].length()));
	assertTrue(URLDecoder.decode(r[1], "UTF-8").contains("&phone=0101,0102&callback=0212&msg=안녕 hi&appdate=&names=홍길동&subject=제목&act=&midx=&type=LMS"));
}

@Test
public void act() throws Exception {
	assertEquals("act=cancel", gateway("act=cancel").sendMsg("SMS", "u1", "cancel", "7"));
	assertTrue(req.endsWith("&act=cancel&midx=7&type=SMS"));
}

@Test
public void required() throws Exception {
	assertEquals("type, userid, phone, msg, callback 는 필수 입력사항 입니다.", gateway(null).sendMsg("u1", "0101", "hi", "", "", "", "SMS"));
	assertEquals("type, midx 는 필수 입력사항 입니다.", gateway(null).sendMsg("SMS", "u1", "cancel", ""));
}

@Test
public void charLen() {
	// Five characters give 7, consistent with each Hangul syllable counting 2 and every other
	// character 1: 2+2+1+1+1.
	assertEquals(7, p.CharLen("가나 ab"));
}

@Test
public void unreachable() throws Exception {
	// A failed connection comes back as the exception text instead of being thrown.
	assertTrue(gateway(null).sendMsg("SMS", "u1", "cancel", "7").startsWith("java.net.ConnectException"));
}
}
