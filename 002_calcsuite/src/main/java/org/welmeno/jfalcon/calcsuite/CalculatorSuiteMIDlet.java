package org.welmeno.jfalcon.calcsuite;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.welmeno.jfalcon.calcsuite.gui.CalculatorScreen;
import org.welmeno.jfalcon.calcsuite.gui.CurrencyScreen;
import org.welmeno.jfalcon.calcsuite.gui.MainMenuCanvas;
import org.welmeno.jfalcon.calcsuite.gui.MenuScreen;
import org.welmeno.jfalcon.calcsuite.gui.MenuScreen2;
import org.welmeno.jfalcon.calcsuite.gui.SplashCanvas;
import org.welmeno.jfalcon.calcsuite.i18n.ArabicResources;
import org.welmeno.jfalcon.calcsuite.i18n.BaseResources;
import org.welmeno.jfalcon.calcsuite.i18n.EnglishResources;
import org.welmeno.jfalcon.calcsuite.i18n.FrenchResources;
import org.welmeno.jfalcon.calcsuite.i18n.KoreanResources;
import org.welmeno.jfalcon.calcsuite.i18n.PortugueseResources;
import org.welmeno.jfalcon.calcsuite.i18n.SpanishResources;

//########################################################################################################

/**
 * CalculatorSuiteMIDlet is the main MIDlet class that holds a few Screen objects and methods regarding 
 * the program starting and the localization in use.
 */
public class CalculatorSuiteMIDlet extends MIDlet
{
	/** Field to hold the SplashCanvas object that is shown upon the first program startup. */
	public static SplashCanvas splashScreen = new SplashCanvas();
	
	/** Field to keep a reference to the MainMenuCanvas object. */
	public static MainMenuCanvas mainMenuScreen;
	
	/** Field to keep a reference to the CalculatorScreen object. */
	public static CalculatorScreen calculatorScreen;
	
	/** Field to keep a reference to the CurrencyScreen object. */
	public static CurrencyScreen currencyScreen;
	
	/** Field to keep a reference to the MenuScreen object. */
	public static MenuScreen metricMenuScreen;
	
	/** Field to keep a reference to the MenuScreen2 object. */
	public static MenuScreen2 moneyMenuScreen;
	/** Field used to get a static reference to the class instance. */
	private static CalculatorSuiteMIDlet instance;
	/** Field to keep a reference to the Display object. */
	private Display display;
	
	/** Field used to check if this is the first time the application is starting. */
	private boolean firstStart = true;
	/** Two letter String representing the locale the application is set to use. */
	private String locale;
	/** BaseResources object used for all localization needs. */
	private BaseResources strings;

//	====================================================================================================
	
	/**
	 * This is the constructor method of the class. It instantiates a Display field for holding a
	 * reference to the the Display object that will run the midlet and keeps a static reference to this instance.
	 */
	public CalculatorSuiteMIDlet() 
	{
		// Display.getDisplay needs this MIDlet instance, so the Display is fetched once here and
		// reused by show() for every screen change.
		display = Display.getDisplay( this );
		// The static reference lets screens reach getStrings() and show() through getInstance()
		// without being handed the MIDlet.
		instance = this;
	}

//	====================================================================================================
	
	/**
	 * This method is used to get a static reference to this class.
	 * 
	 * @return a static reference to the class object created by J2ME
	 */
	public static CalculatorSuiteMIDlet getInstance() 
	{
		// Returns null until the platform has constructed the MIDlet.
		return instance;
	}
	
//	====================================================================================================

	/**
	 * This method is used to start the program. It checks for a preferred locale via System properties and
	 * once one is set, it instantiates a new BaseResources object and if needed, reloads all screens. On the
	 * first start it shows the splashScreen object.
	 * 
	 * @see CalculatorSuiteMIDlet#refreshScreens()
	 */
	protected void startApp () 
	{
		// gets the preferred locale
		String newLocale = System.getProperty("microedition.locale");
		// The locale from before this call is kept so that screens are refreshed only when the
		// language actually changes.
		String oldLocale = locale;
		
		// if it exists then use it
		if (newLocale != null)
		{
			// if it changed since last time then act upon it
			if (!newLocale.equals(locale))
			{
				// Try to load whichever was selected
				if (newLocale.startsWith("es"))
				{
					strings = new SpanishResources();
				}
				else if (newLocale.startsWith("fr"))
				{
					strings = new FrenchResources();
				}
				else if (newLocale.startsWith("pt"))
				{
					strings = new PortugueseResources();
				}
				else if (newLocale.startsWith("ko"))
				{
					strings = new KoreanResources();
				}
				else if (newLocale.startsWith("ar"))
				{
					strings = new ArabicResources();
				}
				else // Default to English
				{
					// Any unrecognised locale, such as "de-DE", is replaced by "en" here, so
					// substring(0, 2) below never sees a string shorter than two characters from
					// this branch.
					newLocale = "en";
					strings = new EnglishResources();				
				}
				
				// Only the two letter language part is stored, e.g. "es-ES" becomes "es". A
				// platform value under two characters that begins with a listed prefix cannot
				// occur, since each prefix is two characters long.
				locale = newLocale.substring(0, 2);
			}
		}
		else
		{
			// With no locale property the application always falls back to English.
			locale = "en";
			strings = new EnglishResources();
		}
		
		// On the first start oldLocale is null, so this is always true and refreshScreens runs;
		// screens not created yet are skipped by its null checks.
		if (!locale.equals(oldLocale))
		{
			// Refreshing comes before the splash is shown so any screen already built shows the
			// new language.
			refreshScreens();
		}
		
	    // startApp also runs when resuming from pause; this keeps a resume from sending the user
	    // back to the splash screen.
	    if (firstStart) // Called only on the first time that the application is starting
	    {
	    	show(splashScreen);
	        firstStart = false;
	    }
	}

//	====================================================================================================

	/**
	 * This method should be inherited from MIDlet when the application is paused.
	 */
	protected void pauseApp ()
	{
	}

//	====================================================================================================

	/**
	 * This method should be inherited from MIDlet when the application is being shut down.
	 */
	public void destroyApp (boolean unconditional)
	{
	}

//	====================================================================================================
	
	/**
	 * This methods returns the BaseResources object for anyone who wants to load strings
	 * exactly from that.
	 * 
	 * @return an object of type BaseResources
	 */
	public BaseResources getStrings()
	{
		return strings;
	}
	
	/**
	 * This method gets an object in as a parameter, and sets it as the object
	 * to be displayed by the Display object.
	 * 
	 * @param out another object to display 
	 */
	public void show(Displayable out)
	{
		display.setCurrent(out);
	}

//	====================================================================================================
	
	/**
	 * This method should be used when there's a need to refresh all screens due to a language change.
	 */
	private void refreshScreens()
	{		
		// Each screen field stays null until that screen is created, so only existing screens are
		// relabelled.
		if (currencyScreen != null)
		{
			currencyScreen.updateLabels();
		}
		if (mainMenuScreen != null)
		{
			mainMenuScreen.applyStrings();
		}
		if (calculatorScreen != null)
		{
			calculatorScreen.loadLabels();
		}
		if (metricMenuScreen != null)
		{
			metricMenuScreen.loadLabels();
		}
		if (moneyMenuScreen != null)
		{
			moneyMenuScreen.refresh();
		}
	}

}
