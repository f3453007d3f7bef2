/*
 * Sends a message request to a gateway as a hand-built HTTP/1.0 form POST over a raw socket and
 * returns the reply text. The ten-argument sendMsg checks required fields, URL-encodes each
 * parameter with enc, writes the request, and keeps only the text after ":header_stop:". The
 * shorter overloads pass empty strings for the parameters they do not take.
 */
package smson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.Charset;

// 문자전송 모듈에 소켓으로 직접 HTTP POST 요청을 보내고 ":header_stop:" 이후의 응답을 돌려준다
public class SmsPost{
/**
 * Both values can be overridden with the sms.host and sms.port system properties, which are read
 * when the object is created.
 */
String host = System.getProperty("sms.host", "sms-gateway.example"); // 문자전송 소켓 아이피
String target = "/module/socket_send_multi.php"; // 문자전송 목적지
int port = Integer.getInteger("sms.port", 80); // 포트번호 
/**
 * These fields are reassigned on every send, so calls on one instance share them.
 */
Socket socket;
InetAddress ia;
InputStream in;
InputStreamReader temp;
BufferedReader br;
OutputStream ot;
PrintWriter pr;
String str = "";

public String sendMsg(String type,String userid,String phone,String msg,String callback,String name,String subject,String appdate,String act,String midx){
	str = "";
	try {
		// A null argument is not equal to "" and passes these checks.
		if(!"".equals(act)) {
			if("".equals(type) || "".equals(midx)) str = "type, midx 는 필수 입력사항 입니다.";
		}else{
			if("".equals(type) || "".equals(userid) || "".equals(phone) || "".equals(msg) || "".equals(callback)) str = "type, userid, phone, msg, callback 는 필수 입력사항 입니다.";
		}
		// If str is not empty here, validation failed, so the message is returned and no
		// connection is made.
		if("".equals(str)){	
			socket = new Socket(host, port);
			in = socket.getInputStream();
			ot = socket.getOutputStream();
			temp = new InputStreamReader(in);
			br = new BufferedReader(temp);
			pr = new PrintWriter(ot);
			String val="source=jsp&userid="+enc(userid)+"&phone="+enc(phone)+"&callback="+enc(callback)+"&msg="+enc(msg)+"&appdate="+enc(appdate)+"&names="+enc(name)+"&subject="+enc(subject)+"&act="+enc(act)+"&midx="+enc(midx)+"&type="+enc(type);
			pr.print("POST "+target+" HTTP/1.0\r\n");
			pr.print("Host: "+host+"\r\n");
			pr.print("User-agent: Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.0)"+"\r\n");
			pr.print("Content-type: application/x-www-form-urlencoded"+"\r\n");
			pr.print("Content-length: "+CharLen(val)+"\r\n\r\n");
			pr.print(val+"\r\n");
			pr.flush();
			String singleLine = br.readLine();
			for(int i=0; i < singleLine.length(); i++) {
				String line = br.readLine();	
				if(line == null){
					
				}else{
					str += line;
				}
			}
			// The 13 skipped characters are the length of ":header_stop:".
			str = str.substring(str.indexOf(":header_stop:")+13,str.length());
		}
	} catch (IOException e) {
		return e.toString();
	} finally {
		try { if(socket != null) socket.close(); } catch (IOException e) {}
	}
	return str;
}

private String enc(String v) throws UnsupportedEncodingException {
	// String.valueOf turns null into the text "null", which is then sent as the value.
	return URLEncoder.encode(String.valueOf(v), Charset.defaultCharset().name());
}

//단문,장문,Mms 발송
public String sendMsg(String userid,String phone,String msg,String callback,String appdate,String name,String type){
	return sendMsg(type,userid,phone,msg,callback,name,"",appdate,"","");
}
//단문,장문,Mms 발송
public String sendMsg(String userid,String phone,String msg,String callback,String appdate,String name,String type,String subject){
	return sendMsg(type,userid,phone,msg,callback,name,subject,appdate,"","");
}
//act, midx 지정 요청
public String sendMsg(String type,String userid,String act,String midx){
	// If act is empty, validation rejects the empty phone, msg and callback.
	return sendMsg(type,userid,"","","","","","",act,midx);
}



//-------------------------------------------------------------
public int CharLen(String text)//글자수 계산해 주는 함수 (한글은 2로 계산)
{
int strlen=0;

for (int j=0;j< text.length();j++) {
	char c = text.charAt(j);

	// A precomposed Hangul syllable counts as 2; for example, "가a1" gives 2+1+1=4.
	if (c>= '\uAC00' && c<= '\uD7A3') strlen +=2;
	else strlen++;
}
return strlen;
}
}
