// SMS 게이트웨이 대역(stand-in): 실제로 보내지 않고 받은 문자를 번호마다 한 줄씩 출력한다
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class SmsGateway{
static Map<String,Map<String,String>> msgs = new HashMap<>(); // midx 별로 받은 문자

public static void main(String[] args) throws Exception {
	HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
	server.createContext("/module/socket_send_multi.php", ex -> {
		Map<String,String> f = new HashMap<>();
		for(String kv : new String(ex.getRequestBody().readAllBytes()).split("&")) {
			String[] p = kv.split("=", 2);
			f.put(p[0], URLDecoder.decode(p[1], Charset.defaultCharset()));
		}
		String midx = f.get("midx"), res;
		if("".equals(f.get("act"))) {
			midx = "" + (msgs.size() + 1);
			msgs.put(midx, f);
			String[] phones = f.get("phone").split(",");
			for(String phone : phones) System.out.println("midx=" + midx + " type=" + f.get("type") + " callback=" + f.get("callback") + " phone=" + phone + " msg=" + f.get("msg"));
			res = "midx=" + midx + " count=" + phones.length;
		}else if(msgs.containsKey(midx)){
			res = "act=" + f.get("act") + " midx=" + midx;
		}else{
			res = "error: midx=" + midx + " 인 문자가 없습니다.";
		}
		byte[] b = (":header_stop:" + res + "\n").getBytes();
		ex.sendResponseHeaders(200, b.length);
		OutputStream o = ex.getResponseBody();
		o.write(b);
		o.close();
	});
	server.start();
}
}
