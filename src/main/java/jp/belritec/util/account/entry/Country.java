/*
 * Maps two-letter country abbreviations, held as the enum constant identifiers, to a Japanese
 * display name and a three-digit code string. getCountry resolves an abbreviation by a
 * case-insensitive scan over values() and returns null when nothing matches. getValidated builds
 * on it and either returns the canonical uppercase identifier or throws ContextException. The
 * constructor sets the name and code once for each constant, and getName and getCode read them
 * back.
 */
package jp.belritec.util.account.entry;

import jp.belritec.util.account.context.ContextException;

/**
 * 国名省略形(ISO 3166)列挙型クラス
 *
 *
 */
public enum Country {
	/**
	 * Declaration order here is the order getCountry scans; identifiers are unique, so the order
	 * only changes how many constants are checked before a hit.
	 */
	IS("アイスランド", "352"),
	IE("アイルランド", "372"),
	AZ("アゼルバイジャン", "031"),
	AF("アフガニスタン", "004"),
	AE("アラブ首長国連邦", "784"),
	DZ("アルジェリア", "012"),
	AR("アルゼンチン", "032"),
	AW("アルバ", "533"),
	AL("アルバニア", "008"),
	AM("アルメニア", "051"),
	AI("アンギラ", "660"),
	AO("アンゴラ", "024"),
	AG("アンティグア・バーブーダ", "028"),
	AD("アンドラ", "020"),
	YE("イエメン", "887"),
	IL("イスラエル", "376"),
	IT("イタリア", "380"),
	IQ("イラク", "368"),
	IR("イラン", "364"),
	IN("インド", "356"),
	ID("インドネシア", "360"),
	UG("ウガンダ", "800"),
	UA("ウクライナ", "804"),
	UZ("ウズベキスタン", "860"),
	UY("ウルグアイ", "858"),
	EC("エクアドル", "218"),
	EG("エジプト", "818"),
	EE("エストニア", "233"),
	ET("エチオピア", "231"),
	ER("エリトリア", "232"),
	SV("エルサルバドル", "222"),
	AU("オーストラリア", "036"),
	AT("オーストリア", "040"),
	AX("オーランド諸島", "248"),
	OM("オマーン", "512"),
	NL("オランダ", "528"),
	AN("オランダ領アンティル", "530"),
	GH("ガーナ", "288"),
	CV("カーボベルデ", "132"),
	/**
	 * The code 826 also appears on JE, IM and GB, so getCode does not identify a single constant,
	 * and no lookup by code is offered.
	 */
	GG("ガーンジー島", "826"),
	GY("ガイアナ", "328"),
	KZ("カザフスタン", "398"),
	QA("カタール", "634"),
	CA("カナダ", "124"),
	GA("ガボン", "266"),
	CM("カメルーン", "120"),
	GM("ガンビア", "270"),
	KH("カンボジア", "116"),
	GN("ギニア", "324"),
	GW("ギニアビサウ", "624"),
	CY("キプロス", "196"),
	CU("キューバ", "192"),
	GR("ギリシャ", "300"),
	KI("キリバス", "296"),
	KG("キルギスタン", "417"),
	GT("グアテマラ", "320"),
	GP("グアドループ島", "312"),
	GU("グアム", "316"),
	KW("クウェート", "414"),
	CK("クック諸島", "184"),
	GL("グリーンランド", "304"),
	CX("クリスマス島", "162"),
	GE("グルジア", "268"),
	GD("グレナダ", "308"),
	HR("クロアチア", "191"),
	KY("ケイマン諸島", "136"),
	KE("ケニア", "404"),
	CI("コートジボワール", "384"),
	CC("ココス諸島", "166"),
	CR("コスタリカ", "188"),
	KM("コモロ", "174"),
	CO("コロンビア", "170"),
	CG("コンゴ", "178"),
	CD("コンゴ・キンシャサ", "180"),
	SA("サウジアラビア", "682"),
	WS("サモア", "882"),
	ST("サントメ・プリンシペ", "678"),
	ZM("ザンビア", "894"),
	PM("サンピエール・ミクロン", "666"),
	SM("サンマリノ", "674"),
	SL("シエラレオネ", "694"),
	DJ("ジブチ", "262"),
	GI("ジブラルタル", "292"),
	JE("ジャージー島", "826"),
	JM("ジャマイカ", "388"),
	SY("シリア", "760"),
	SG("シンガポール", "702"),
	ZW("ジンバブエ", "716"),
	CH("スイス", "756"),
	SE("スウェーデン", "752"),
	SD("スーダン", "736"),
	SJ("スバールバル諸島・ヤンマイエン島", "744"),
	ES("スペイン", "724"),
	SR("スリナム", "740"),
	LK("スリランカ", "144"),
	SK("スロバキア", "703"),
	SI("スロベニア", "705"),
	SZ("スワジランド", "748"),
	SC("セイシェル", "690"),
	SN("セネガル", "686"),
	CS("セルビア・モンテネグロ", "891"),
	KN("セントクリストファー・ネイビス", "659"),
	VC("セントビンセントおよびグレナディーン諸島", "670"),
	SH("セントヘレナ", "654"),
	LC("セントルシア", "662"),
	UM("その他の米領諸島", "581"),
	SO("ソマリア", "706"),
	SB("ソロモン諸島", "090"),
	TC("タークス諸島・カイコス諸島", "796"),
	TH("タイ", "764"),
	TJ("タジキスタン", "762"),
	TZ("タンザニア", "834"),
	CZ("チェコ共和国", "203"),
	TD("チャド", "148"),
	TN("チュニジア", "788"),
	CL("チリ", "152"),
	TV("ツバル", "798"),
	DK("デンマーク", "208"),
	DE("ドイツ", "276"),
	TG("トーゴ", "768"),
	TK("トケラウ諸島", "772"),
	DO("ドミニカ共和国", "214"),
	DM("ドミニカ国", "212"),
	TT("トリニダード・トバゴ", "780"),
	TM("トルクメニスタン", "795"),
	TR("トルコ", "792"),
	TO("トンガ", "776"),
	NG("ナイジェリア", "566"),
	NR("ナウル", "520"),
	NA("ナミビア", "516"),
	NU("ニウエ", "570"),
	NI("ニカラグア", "558"),
	NE("ニジェ\uff0dル", "562"),
	NC("ニューカレドニア", "540"),
	NZ("ニュージーランド", "554"),
	NP("ネパール", "524"),
	NF("ノーフォーク島", "574"),
	NO("ノルウェー", "578"),
	BH("バーレーン", "048"),
	HT("ハイチ", "332"),
	PK("パキスタン", "586"),
	VA("バチカン", "336"),
	PA("パナマ", "591"),
	VU("バヌアツ", "548"),
	BS("バハマ", "044"),
	PG("パプアニューギニア", "598"),
	BM("バミューダ諸島", "060"),
	PW("パラオ", "585"),
	PY("パラグアイ", "600"),
	BB("バルバドス", "052"),
	PS("パレスチナ自治区", "275"),
	HU("ハンガリー", "348"),
	BD("バングラデシュ", "050"),
	PN("ピトケアン", "612"),
	FJ("フィジー", "242"),
	PH("フィリピン", "608"),
	FI("フィンランド", "246"),
	BT("ブータン", "064"),
	BV("ブーベ島", "074"),
	PR("プエルトリコ", "630"),
	FO("フェロー諸島", "234"),
	FK("フォークランド諸島(MALVINAS)", "238"),
	BR("ブラジル", "076"),
	FR("フランス", "250"),
	GF("フランス領ギアナ", "254"),
	PF("フランス領ポリネシア", "258"),
	BG("ブルガリア", "100"),
	BF("ブルキナファソ", "854"),
	BN("ブルネイ", "096"),
	BI("ブルンジ", "108"),
	HM("ヘアド島・マクドナルド諸島", "334"),
	VN("ベトナム", "704"),
	BJ("ベナン", "204"),
	VE("ベネズエラ", "862"),
	BY("ベラルーシ", "112"),
	BZ("ベリーズ", "084"),
	PE("ペルー", "604"),
	BE("ベルギー", "056"),
	PL("ポーランド", "616"),
	BA("ボスニア・ヘルツェゴビナ", "070"),
	BW("ボツワナ", "072"),
	BO("ボリビア", "068"),
	PT("ポルトガル", "620"),
	HN("ホンジュラス", "340"),
	MH("マーシャル諸島", "584"),
	YT("マイヨット島", "175"),
	MK("マケドニア・旧ユーゴスラビア共和国", "807"),
	MG("マダガスカル", "450"),
	MW("マラウイ", "454"),
	ML("マリ", "466"),
	MT("マルタ", "470"),
	MQ("マルチニーク島", "474"),
	MY("マレーシア", "458"),
	IM("マン島", "826"),
	FM("ミクロネシア", "583"),
	MM("ミャンマー", "104"),
	MX("メキシコ", "484"),
	MU("モーリシャス", "480"),
	MR("モーリタニア", "478"),
	MZ("モザンビーク", "508"),
	MC("モナコ", "492"),
	MV("モルディブ", "462"),
	MD("モルドバ", "498"),
	MA("モロッコ", "504"),
	MN("モンゴル", "496"),
	MS("モンセラット", "500"),
	JO("ヨルダン", "400"),
	LA("ラオス", "418"),
	LV("ラトビア", "428"),
	LT("リトアニア", "440"),
	LY("リビア", "434"),
	LI("リヒテンシュタイン", "438"),
	LR("リベリア", "430"),
	RO("ルーマニア", "642"),
	LU("ルクセンブルグ", "442"),
	RW("ルワンダ", "646"),
	LS("レソト", "426"),
	LB("レバノン", "422"),
	RE("レユニオン", "638"),
	RU("ロシア", "643"),
	WF("ワリス・フテュナ諸島", "876"),
	GB("英国", "826"),
	IO("英領インド洋地域", "086"),
	VG("英領バージン諸島", "092"),
	GQ("赤道ギニア", "226"),
	TW("台湾", "158"),
	KR("大韓民国", "410"),
	CF("中央アフリカ共和国", "140"),
	MO("中華人民共和国マカオ特別行政区", "446"),
	HK("中華人民共和国香港特別行政区", "344"),
	CN("中国", "156"),
	KP("朝鮮民主主義人民共和国", "408"),
	TL("東ティモール", "626"),
	ZA("南アフリカ", "710"),
	GS("南ジョージア島・南サンドイッチ諸島", "239"),
	AQ("南極", "010"),
	JP("日本", "392"),
	TF("仏領極南諸島", "260"),
	US("米国", "840"),
	AS("米領サモア", "016"),
	VI("米領バージン諸島", "850"),
	MP("北マリアナ諸島", "580");

	/** 名称 */
	private String name;
	/** 国コード */
	private String countryCode;

	/**
	 * 名称を返す
	 *
	 * @return 名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * 国コードを返す
	 *
	 * @return 国コード
	 */
	public String getCode() {
		// The code is returned as a three-character string with leading zeros, e.g. "004" for AF,
		// so those zeros survive where an int would drop them.
		return countryCode;
	}

	/**
	 * コンストラクタ
	 *
	 * @param name
	 * @param countryCode
	 */
	private Country(String name, String countryCode) {
		// Both fields are assigned only here and nothing shown reassigns them, so each constant
		// keeps its name and code for the life of the JVM.
		this.name = name;
		this.countryCode = countryCode;
	}

	/**
	 * 国名省略形を指定して列挙型を返す
	 *
	 * @param shortName
	 *            国名省略形
	 * @return 列挙型、ヒットしなかった場合は null
	 */
	public static Country getCountry(String shortName) {
		Country tempCountry = null;

		for (Country country : Country.values()) {
			// Compares against name(), the constant identifier, not the Japanese name field, so
			// "jp" matches JP; equalsIgnoreCase returns false for a null argument, so a null
			// shortName falls through to return null.
			if (country.name().equalsIgnoreCase(shortName)) {
				tempCountry = country;
				break;
			}
		}

		// Stays null when the loop ends without a match, which callers must check.
		return tempCountry;
	}

	/**
	 * 国名省略形を指定して、同一の国名が存在するか検証する。
	 *
	 * @param shortName
	 *            国名省略形
	 * @return type 国名省略形が一致した場合に shortName = name の値を返す
	 * @throws ContextException
	 *             国名省略形が一致する国名がなかった場合
	 */
	public static String getValidated(String shortName) throws ContextException {
		Country country = null;

		// A null result from getCountry, including for null or empty input, becomes a
		// ContextException whose message carries the rejected text.
		if ((country = Country.getCountry(shortName)) == null) {
			throw new ContextException("不正な国名(省略形)です：" + shortName);
		}

		// Returns the identifier in its declared uppercase form, so getValidated("jp") yields "JP"
		// and the caller's casing is normalised.
		return country.name();
	}
}
