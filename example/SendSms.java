// 사용 예: 인자(userid, phone, msg, callback, type)로 문자 한 건을 보내고 응답을 출력한다
public class SendSms{
public static void main(String[] args){
	// Fewer than five arguments throws; args[4] goes in as type.
	System.out.println(new smson.SmsPost().sendMsg(args[0], args[1], args[2], args[3], "", "", args[4]));
}
}
