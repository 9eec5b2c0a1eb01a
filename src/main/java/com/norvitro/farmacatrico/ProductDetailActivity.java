/*
 * Shows a full-screen, landscape detail page for one product, chosen by the integer "action" extra
 * of the intent that started the activity. onCreate sets up the window flags before inflating the
 * layout. It installs the custom toolbar as action bar, with a back icon that closes the page, and
 * reads the display size. It then maps the action number through an if/else chain to one drawable
 * and up to nine strings. The picture is scaled to half the screen width by the full height, and
 * the strings fill nine TextViews in a fixed order.
 */
package com.norvitro.farmacatrico;

import androidx.appcompat.app.AppCompatActivity;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * All of the work happens in onCreate, so the page is built once each time the activity is
 * created, and nothing is kept between creations except what these two public fields hold.
 */
public class ProductDetailActivity extends AppCompatActivity {

	/**
	 * onCreate overwrites both fields with the display's pixel size before the image is scaled, so
	 * these starting values are not the ones used for scaling in this class.
	 */
	public int screenWidth = 640;
	public int screenHeight = 480;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run first so the AppCompat machinery is ready before the window and toolbar are
		// touched below.
		super.onCreate(savedInstanceState);
		// setFlags(flags, mask) with the same value for both turns on just this bit and leaves
		// every other window flag as it was, so the screen stays awake while this page is visible.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Same flags/mask pattern, here hiding the status bar so the page uses the whole display.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 启用操作栏
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		// 横屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// Must come after requestWindowFeature, since Android rejects feature requests once
		// content has been added. Every findViewById call below needs this layout inflated first,
		// or it returns null.
		setContentView(R.layout.activity_product_detail);

		// The cast assumes the view with this id in activity_product_detail is a CustomToolBar;
		// any other type throws ClassCastException here.
		CustomToolBar toolbar = (CustomToolBar) findViewById(R.id.productdetailbar);
		setSupportActionBar(toolbar);
		// The title, icon, popup theme, colour and size are all set through CustomToolBar's own
		// setters, after it has become the support action bar.
		toolbar.setToolBarTitle("PRODOTTI");
		toolbar.setToolBarLeftIcon(getResources().getDrawable(
				R.drawable.back));
		toolbar.setToolBarPopupThem(R.style.ToolBarPopupThem);
		toolbar.setToolBarTitleColor(Color.WHITE);
		toolbar.setToolBarTitleSize(18);

		// Tapping the left (back) icon simply finishes this activity, which returns the user to
		// whatever screen started it; no result is sent back.
		toolbar.setToolBarLeftIconListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 获取屏幕尺寸
		DisplayMetrics dm = new DisplayMetrics();
		// Fills dm with the default display's size in pixels; these numbers are what size the
		// product picture below.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Replaces the 640x480 defaults, so the scaling below follows the real device; for
		// example, a 1920x1080 reading gives screenWidth 1920 and screenHeight 1080.
		screenWidth =  dm.widthPixels;
		screenHeight = dm.heightPixels;

		// getIntExtra returns 0 when the extra is missing. Since 0 matches none of the numbered
		// branches, a missing or unknown action falls through to the final else and shows PRESTIGE
		// BLONDE.
		int which = getIntent().getIntExtra("action", 0);
		// Every slot starts as an empty string and every branch assigns all of them, so no
		// TextView below ever receives null. An unused slot shows as blank text.
		String p_name = "";
		String p_des1 = "";
		String p_des2 = "";
		String p_des3 = "";
		String p_des4 = "";
		String p_des5 = "";
		String p_des6 = "";
		String p_des7 = "";
		String p_des9 = "";

		// Every branch, including the final else, assigns a real drawable id, so decodeResource
		// below never sees this 0.
		int resource_id = 0;
		// Each branch picks one product: a drawable, a name in p_name and eight text slots. p_des9
		// holds the longest description in most branches, but the slots are positional, not typed:
		// the same kind of line (for example "AZIONE: ...") lands in different slots for different
		// products.
		if (which == 1) {
			resource_id = R.drawable.igienizzante;
			p_name = "IGIENIZZANTE";
			p_des1 = "Siero dermopurificante per l’igiene cutanea";
			p_des2 = "Applicazione a cute asciutta.";
			p_des3 = "AZIONE: Purificante, Igienizzante, Pulizia profonda della cute";
			p_des4 = "UTILIZZO: Ogni 15 gg";
			p_des5 = "Tubo da 20 ml";
			p_des6 = "";
			p_des7 = "";
			p_des9 = "Protoplasmina Igienizzante è uno speciale preparato indicato per la pulizia della cute e del cuoio capelluto.";
		} else if (which == 2) {
			resource_id = R.drawable.shampoo_prestige_oil;
			p_name = "PRESTIGE OIL SHAMPOO";
			p_des1 = "Azione nutriente ed illuminante per tutti i tipi di capelli";
			p_des2 = "UTILIZZO: a giorni alterni";
			p_des3 = "Flacone da 300 ml";
			p_des4 = "";
			p_des5 = "";
			p_des6 = "";
			p_des7 = "";
			p_des9 = "AZIONE: Nutriente, Illuminante";
		} else if (which == 3) {
			resource_id = R.drawable.tubo_maschera_prestige_oil;
			p_name = "PRESTIGE OIL MASCHERA";
			p_des1 = "Trattamento idratante istantaneo";
			p_des2 = "Applicare a capelli bagnati su lunghezze e punte, lasciare in posa un paio di minuti e risciacquare.";
			p_des3 = "AZIONE: Nutriente, Illuminante";
			p_des4 = "UTILIZZO: dopo ogni shampoo";
			p_des5 = "Tubo da 150 ml";
			p_des6 = "";
			p_des7 = "";
			p_des9 = "La Maschera Prestige Oil districa, ammorbidisce e nutre i capelli rendendoli incredibilmente setosi, lucenti e vitali.";
		} else if (which == 4) {
			// One of the few branches that fills p_des6 (the others are 6 and 21), so only these
			// three products show text in the eighth TextView.
			resource_id = R.drawable.nutri_oil;
			p_name = "PRESTIGE OIL – NUTRI OIL";
			p_des1 = "Trattamento di bellezza suprema capelli e corpo";
			p_des2 = "Applicare a capelli bagnati su lunghezza e punte, lasciare in posa un paio di minuti e risciacquare.";
			p_des3 = "AZIONE: Nutriente";
			p_des4 = "PLUS: Corpo e Capelli";
			p_des5 = "UTILIZZO: quotidiano";
			p_des6 = "Flacone da 50 ml";
			p_des7 = "";
			p_des9 = "Prestige Oil Nutri Oil è uno straordinario preparato adatto per tutti i tipi di capelli ed ideale anche per la cura del corpo: le  eccellenti proprietà idratanti e rigeneranti sono in grado di rendere il capello più morbido e setoso e la pelle più elastica e levigata. Ottimo anche per le mani.";

		} else if (which == 5) {
			resource_id = R.drawable.prestige_shelter_oil;
			p_name = "PRESTIGE OIL SHELTER OIL";
			p_des1 = "Concentrato rigenerante istantaneo Arricchito con Olio di Argan";
			p_des2 = "ATTIVI: Olio di Argan";
			p_des3 = "AZIONE: Nutriente";
			p_des4 = "UTILIZZO: dopo ogni shampoo";
			p_des5 = "fiala da 12 ml";
			p_des6 = "";
			p_des7 = "";
			p_des9 = "PRESTIGE OIL SHELTER OIL è una microemulsione all’avanguardia in quanto rispetto ai tradizionali ristrutturanti veicola più velocemente i principi attivi migliorando il risultato e aumentando la durata nel tempo del trattamento. La sua azione rigenerante ed immediata districa i capelli favorendo la pettinabilità, assicura morbidezza senza appesantire ed una straordinaria lucentezza.";
		} else if (which == 6) {
			resource_id = R.drawable.rinforzante;
			p_name = "BAGNO RINFORZANTE A";
			p_des1 = "Bagno trattante ad azione anticaduta";
			p_des2 = "È indicato in caso di accentuata caduta dei capelli e di ritardo nella loro crescita.";
			p_des3 = "AZIONE: Detergente delicato su cute e capelli";
			p_des4 = "PLUS: NO SLES/SLS, PARABENI, SILICONI, COLORANTI";
			p_des5 = "UTILIZZO: Formula delicata, anche a giorni alterni";
			p_des6 = "Flacone da 300 ml";
			p_des7 = "";
			p_des9 = "Protoplasmina Bagno Rinforzante è uno shampoo in grado di nutrire i bulbi capillari, stimolare la crescita dei capelli e rafforzarne le strutture.";
		} else if (which == 7) {
			resource_id = R.drawable.azione_d_urto;
			p_name = "AZIONE D’URTO";
			p_des1 = "Trattamento Fortificante - Formula Dermostimolante";
			p_des2 = "AZIONE: Anticaduta";
			p_des3 = "UTILIZZO: ogni due giorni";
			p_des4 = "6 fiale da 8 ml cad";
			p_des5 = "";
			p_des6 = "";
			p_des7 = "";
			p_des9 = "Protoplasmina Azione d’Urto è un trattamento coadiuvante per problemi di caduta grave e diradamento dei capelli";
		} else if (which == 8) {
			resource_id = R.drawable.komplex_intensive;
			p_name = "KOMPLEX INTENSIVE";
			p_des1 = "Trattamento tricologico rinforzante";
			p_des2 = "AZIONE: Densificante";
			p_des3 = "UTILIZZO: 1 volta a settimana";
			p_des4 = "";
			p_des5 = "";
			p_des6 = "";
			p_des7 = "";
			p_des9 = "Protoplasmina Komplex Intensive è un valido contributo, per contrastare in modo più efficace la caduta dei capelli.";
		} else if (which == 9) {
			resource_id = R.drawable.tricoactive;
			p_name = "TRICOACTIVE";
			p_des1 = "Bio integratore coadiuvante la crescita fisiologica dei capelli";
			p_des2 = "AZIONE: Rinforzante";
			p_des3 = "UTILIZZO: 1 fiala ogni 3 giorni";
			p_des4 = "box con 10 fiale da 8 ml";
			p_des5 = "";
			p_des6 = "";
			p_des7 = "";
			p_des9 = "Protoplasmina Tricoactive è un innovativo bio-trattamento capace di nutrire i bulbi piliferi, stimolare la crescita dei capelli e rafforzarne le strutture; è pertanto indicato in caso di accentuata caduta dei  capelli e di ritardo nella loro ricrescita";
		} else if (which == 10) {
			resource_id = R.drawable.posology;
			p_name = "POSOLOGY";
			p_des1 = "Programma completo per la caduta persistente, durata 4 settimane";
			p_des2 = "AZIONE: Purificante, Detergente, Stimolante, Rinforzante.";
			p_des3 = "";
			p_des4 = "";
			p_des5 = "";
			p_des6 = "";
			p_des7 = "";
			p_des9 = "Protoplasmina Posology è un programma intensivo e completo, specifico per casi di accentuata caduta dei capelli.";
		} else if (which == 11) {
			resource_id = R.drawable.control_stretto;
			p_name = "CONTROL";
			p_des1 = "Trattamento intensivo anticaduta attivazione visibile biostimolante";
			p_des2 = "AZIONE: Anticaduta";
			p_des3 = "UTILIZZO: anche a giorni alterni";
			p_des4 = "Flacone da 125 ml";
			p_des5 = "";
			p_des6 = "";
			p_des7 = "";
			p_des9 = "Protoplasmina Control biostimolante è l’ideale coadiuvante per chi ha problemi di perdita persistente o diradamento dei capelli ed è utilissimo per chi ha capelli indeboliti in quanto rafforza le loro difese e conferisce alla capigliatura maggior forza e volume.";
		} else if (which == 12) {
			resource_id = R.drawable.tricocapil;
			p_name = "TRICOCAPIL";
			p_des1 = "Siero concentrato anticaduta";
			p_des2 = "AZIONE: Nutriente, Rinforzante";
			p_des3 = "UTILIZZO: 1 volta ogni 3 giorni";
			p_des4 = "flacone da 125 ml";
			p_des5 = "";
			p_des6 = "";
			p_des7 = "";
			p_des9 = "Protoplasmina Tricocapil, è un bio trattamento capace di nutrire i bulbi piliferi, stimolare la crescita dei capelli e rafforzarne le strutture. Particolarmente indicato in caso di accentuata caduta dei capelli e di ritardo nella loro ricrescita.";
		} else if (which == 13) {
			resource_id = R.drawable.bagno_f;
			p_name = "BAGNO DEFORFORANTE F";
			p_des1 = "Bagno trattante ad azione antiforfora";
			p_des2 = "AZIONE: Antiforfora";
			p_des3 = "PLUS: NO SLES/SLS";
			p_des4 = "UTILIZZO: A giorni alterni";
			p_des5 = "Flacone da 300 ml";
			p_des6 = "";
			p_des7 = "";
			p_des9 = "Protoplasmina Bagno Antiforfora è stato studiato per contrastare efficacemente sia la forfora grassa che quella secca.";
		} else if (which == 14) {
			resource_id = R.drawable.forforil;
			p_name = "FORFORIL";
			p_des1 = "Trattamento intensivo deforforante speciale forfora persistente";
			p_des2 = "UTILIZZO: anche a giorni alterni";
			p_des3 = "Flacone da 125 ml";
			p_des4 = "";
			p_des5 = "";
			p_des6 = "";
			p_des7 = "";
			p_des9 = "AZIONE: Antiforfora";
		} else if (which == 15) {
			resource_id = R.drawable.deforsystem_2021;
			p_name = "DEFORSYSTEM";
			p_des1 = "Trattamento intensivo purificante antiforfora";
			p_des2 = "Dona freschezza, non appesantisce i capelli ma li lascia setosi, morbidi, vaporosi e facili da pettinare.";
			p_des3 = "AZIONE: Antiforfora";
			p_des4 = "UTILIZZO: ogni due giorni";
			p_des5 = "6 fiale da 8 ml cad";
			p_des6 = "";
			p_des7 = "";
			p_des9 = "La sua azione nasce dalla sinergia di 3 nuovi principi attivi.";
		} else if (which == 16) {
			// Action 16 carries exactly the same image and text as 13, so both numbers render the
			// same page; 17 repeats 14 and 18 repeats 15 in the same way.
			resource_id = R.drawable.bagno_f;
			p_name = "BAGNO DEFORFORANTE F";
			p_des1 = "Bagno trattante ad azione antiforfora";
			p_des2 = "AZIONE: Antiforfora";
			p_des3 = "PLUS: NO SLES/SLS";
			p_des4 = "UTILIZZO: A giorni alterni";
			p_des5 = "Flacone da 300 ml";
			p_des6 = "";
			p_des7 = "";
			p_des9 = "Protoplasmina Bagno Antiforfora è stato studiato per contrastare efficacemente sia la forfora grassa che quella secca.";
		} else if (which == 17) {
			resource_id = R.drawable.forforil;
			p_name = "FORFORIL";
			p_des1 = "Trattamento intensivo deforforante speciale forfora persistente";
			p_des2 = "UTILIZZO: anche a giorni alterni";
			p_des3 = "Flacone da 125 ml";
			p_des4 = "";
			p_des5 = "";
			p_des6 = "";
			p_des7 = "";
			p_des9 = "AZIONE: Antiforfora";
		} else if (which == 18) {
			resource_id = R.drawable.deforsystem_2021;
			p_name = "DEFORSYSTEM";
			p_des1 = "Trattamento intensivo purificante antiforfora";
			p_des2 = "Dona freschezza, non appesantisce i capelli ma li lascia setosi, morbidi, vaporosi e facili da pettinare.";
			p_des3 = "AZIONE: Antiforfora";
			p_des4 = "UTILIZZO: ogni due giorni";
			p_des5 = "6 fiale da 8 ml cad";
			p_des6 = "";
			p_des7 = "";
			p_des9 = "La sua azione nasce dalla sinergia di 3 nuovi principi attivi.";
		} else if (which == 19) {
			resource_id = R.drawable.bagno_g;
			p_name = "BAGNO RIEQUILIBRANTE G";
			p_des1 = "Bagno trattante ad azione antigrasso";
			p_des2 = "AZIONE: Riequilibrante, Antigrasso";
			p_des3 = "PLUS: NO SLES/SLS, PARABENI, SILICONI, COLORANTI";
			p_des4 = "UTILIZZO: Formula delicata, anche a giorni alterni";
			p_des5 = "Flacone da 300 ml";
			p_des6 = "";
			p_des7 = "";
			p_des9 = "Protoplasmina Bagno Riequilibrante è uno shampoo specifico per capelli grassi e cute seborroica che svolge una delicata e rinfrescante azione detergente, tonificando cute e capelli.";
		} else if (which == 20) {
			resource_id = R.drawable.sebosystem_2021;
			p_name = "SEBOSYSTEM";
			p_des1 = "Trattamento intensivo seboequilibrante antigrasso";
			p_des2 = "AZIONE: : Riequilibrante, Antigrasso";
			p_des3 = "UTILIZZO: ogni due giorni";
			p_des4 = "6 fiale da 8 ml cad.";
			p_des5 = "";
			p_des6 = "";
			p_des7 = "";
			p_des9 = "Il Trattamento Seboequilibrante Antigrasso è il risultato della ricerca dei Laboratori Serenova per combattere efficacemente questo problema all’origine.";
		} else if (which == 21) {
			resource_id = R.drawable.prestige_repair_300;
			p_name = "PRESTIGE REPAIR SHAMPOO";
			p_des1 = "Azione rigenerante della fibra capillare";
			p_des2 = "ATTIVI: Cheratina, Acido Jaluronico";
			p_des3 = "AZIONE: Mantenimento post ricostruzione";
			p_des4 = "PLUS: NO SLES, SLS";
			p_des5 = "UTILIZZO: Formula delicata, anche a giorni alterni";
			p_des6 = "Flacone da 300 ml";
			p_des7 = "";
			p_des9 = "Protoplasmina Prestige Repair Shampoo trattante per capelli danneggiati, sfibrati e fragili.";
		} else if (which == 22) {
			resource_id = R.drawable.vaso_prestige_repair_mask_bjk;
			p_name = "PRESTIGE REPAIR MASK BJK";
			p_des1 = "Maschera specifica mantenimento post-ricostruzione";
			p_des2 = "UTILIZZO: dopo ogni shampoo";
			p_des3 = "Vaso da 150 ml";
			p_des4 = "";
			p_des5 = "";
			p_des6 = "";
			p_des7 = "";
			p_des9 = "AZIONE: Mantenimento post ricostruzione";
		} else if (which == 23) {
			resource_id = R.drawable.flaconi_luminosite_repair_2;
			p_name = "PRESTIGE REPAIR LUMINOSITÈ";
			p_des1 = "Fluido laminante specifico doppie punte";
			p_des2 = "AZIONE: Protettiva";
			p_des3 = "UTILIZZO: quotidiano";
			p_des4 = "Flacone da 50 ml";
			p_des5 = "";
			p_des6 = "";
			p_des7 = "";
			p_des9 = "Luminositè è un trattamento specifico adatto a dare una risposta immediata ai capelli opachi, aridi e privi di lucentezza.";
		} else if (which == 24) {
			// For this kit, p_des3 to p_des5 list the three treatment phases in order. They appear
			// in the fifth to seventh TextViews, after the long description and the action line.
			resource_id = R.drawable.vita_cell_prestige_repair_prodotti;
			p_name = "PRESTIGE REPAIR VITA-CELL BK4 KIT";
			p_des1 = "Kit di ricostruzione trattamento profondo specifico per capelli sfruttati danneggiati e fragili";
			p_des2 = "AZIONE: profonda ricostruzione della fibra capillare.";
			p_des3 = "Fase 1 – Shampoo - Ricostruttore pre-trattante Alcalino";
			p_des4 = "Fase 2 – Filler - Ricostruttore ad azione riempitiva";
			p_des5 = "Fase 3 – Mask - Ricostruttore trattamento intensivo";
			p_des6 = "";
			p_des7 = "";
			p_des9 = "PROTOPLASMINA VITA-CELL BK4, è in grado di restituire a tutti i tipo di capelli la loro originale vitalità, luminosità ed elasticità, sin dal primo trattamento.";
		} else if (which == 25) {
			resource_id = R.drawable.shampoo_prestige_color_300;
			p_name = "PRESTIGE COLOR SHAMPOO";
			p_des1 = "Azione trattante protezione del colore";
			p_des2 = "AZIONE: Mantenimento post colore";
			p_des3 = "UTILIZZO: a giorni alterni";
			p_des4 = "Flacone da 300 ml";
			p_des5 = "";
			p_des6 = "";
			p_des7 = "";
			p_des9 = "Protoplasmina Prestige Color deterge delicatamente i capelli senza appesantirli ed è in grado di garantire un effetto di lunga durata del colore.";
		} else if (which == 26) {
			resource_id = R.drawable.nutri_mask;
			p_name = "PRESTIGE COLOR NUTRI MASK";
			p_des1 = "Trattamento dermo capillare post colorazione";
			p_des2 = "AZIONE: Mantenimento post colore";
			p_des3 = "UTILIZZO: dopo ogni shampoo";
			p_des4 = "tubo da 150 ml";
			p_des5 = "";
			p_des6 = "";
			p_des7 = "";
			p_des9 = "Protoplasmina Prestige Color Nutri Mask è ideale per capelli trattati e colorati.Dopo aver effettuato lo shampoo, prelevare la quantità di prodotto in rapporto al volume della capigliatura ed applicare su lunghezze e punte. Risciacquare dopo qualche minuto, quindi procedere con la tecnica di acconciatura desiderata.";
		} else if (which == 27) {
			resource_id = R.drawable.shampoo_silver_300;
			p_name = "PRESTIGE SILVER";
			p_des1 = "Azione ravvivante per capelli grigi e bianchi";
			p_des2 = "AZIONE: Ravvivante capelli grigi e bianchi";
			p_des3 = "UTILIZZO: a giorni alterni";
			p_des4 = "Flacone da 300 ml";
			p_des5 = "";
			p_des6 = "";
			p_des7 = "";
			p_des9 = "Protoplasmina Shampoo Silver è il trattamento specifico in grado di contrastare con speciali pigmenti luminosi i riflessi gialli ravvivando lo splendore dei capelli grigi e bianchi. È ideale anche per ravvivare i riflessi su capelli biondi e rendere più brillanti mèches e colpi di sole.";

		} else {
			// Catch-all for action 28, 0, negatives and any other number not matched above; the
			// page then shows the blonde shampoo rather than failing.
			resource_id = R.drawable.prestige_blonde_300;
			p_name = "PRESTIGE BLONDE";
			p_des1 = "Azione neutralizzante antigiallo per capelli biondi, decolorati o meches";
			p_des2 = "AZIONE: Anti-giallo";
			p_des3 = "UTILIZZO: a giorni alterni";
			p_des4 = "Flacone da 300 ml";
			p_des5 = "";
			p_des6 = "";
			p_des7 = "";
			p_des9 = "Protoplasmina Shampoo Blonde svolge una delicata azione di detersione neutralizzando i riflessi giallo-arancio dando nuova vita ai capelli decolorati, con meches o biondi. Può essere utilizzato anche su capelli bianchi e grigi.";
		}


		// The picture is given half the screen width, leaving the other half for the text column.
		// With a 1920x1080 reading, lrange is 960 and the bitmap becomes 960x1080.
		int lrange = screenWidth / 2;

		// The resource is first decoded at its own size, then resampled with filtering to exactly
		// lrange by screenHeight. The aspect ratio is not kept: an 800x1200 source becomes
		// 960x1080, so it is stretched sideways and squeezed vertically.
		Bitmap bitmap1 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
				resource_id), lrange,screenHeight, true);

		// 通过ImageView，设置图片
		ImageView product_photo = (ImageView) findViewById(R.id.product_photo);
		// FIT_XY stretches the bitmap to the ImageView's bounds on each axis separately, so what
		// the user sees also depends on the view's size in the layout, not only on the bitmap
		// computed above.
		product_photo.setScaleType(ImageView.ScaleType.FIT_XY);
		product_photo.setImageBitmap(bitmap1);

		TextView t1 = (TextView) findViewById(R.id.product_introduce1);
		// The first view gets the product name and the second the short subtitle in p_des1.
		t1.setText(p_name);

		t1 = (TextView) findViewById(R.id.product_introduce2);
		t1.setText(p_des1);

		t1 = (TextView) findViewById(R.id.product_introduce3);
		// p_des9, usually the long description, is shown third, ahead of p_des2 to p_des7, which
		// fill the fourth to ninth views in order.
		t1.setText(p_des9);

		t1 = (TextView) findViewById(R.id.product_introduce4);
		t1.setText(p_des2);

		t1 = (TextView) findViewById(R.id.product_introduce5);
		t1.setText(p_des3);

		t1 = (TextView) findViewById(R.id.product_introduce6);
		t1.setText(p_des4);

		t1 = (TextView) findViewById(R.id.product_introduce7);
		t1.setText(p_des5);

		t1 = (TextView) findViewById(R.id.product_introduce8);
		t1.setText(p_des6);

		t1 = (TextView) findViewById(R.id.product_introduce9);
		// p_des7 is set to an empty string in every branch above, so the ninth view is always left
		// blank by this code.
		t1.setText(p_des7);
	}
}
