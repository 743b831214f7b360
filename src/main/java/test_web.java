/*
 * Checks a web server's About Us page in Chrome. main reads an IP and port, builds the address
 * into the static url, then has TestNG run this class. Before each test, launch starts Chrome and
 * opens url; the test clicks About Us and compares a paragraph's text with expected copy; close
 * quits the browser afterwards. url must be set before TestNG runs.
 */
import java.io.IOException;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;
import org.testng.Assert;
import org.testng.TestNG;
import org.testng.annotations.AfterMethod;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

public class test_web {
	WebDriver driver;
	/**
	 * Static, so the value main sets is seen by the instance TestNG creates.
	 */
	static String url ;

	@BeforeMethod
	public void launch() throws IOException {
		String chromeDriverPath = "C:\\installer\\chromedriver_win32\\chromedriver.exe";
		String chromeUbuntuPath = "/usr/local/bin/chromedriver";
				
		ChromeOptions options = new ChromeOptions();
		String os = System.getProperty("os.name");
		// Any os.name not starting with "Windows", such as "Linux", switches to the Linux driver
		// path and headless mode.
		if (!os.startsWith("Windows")) {
			System.out.println("Non Window OS detected");
			chromeDriverPath = chromeUbuntuPath;
			options.addArguments("--headless");
		}
		System.setProperty("webdriver.chrome.driver", chromeDriverPath);
		driver = new ChromeDriver(options);
		// A load failure is only printed here; setup still goes on to maximize the window.
		try {
			driver.get(url);
		} catch (Exception e) {
			System.out.println("TestResult: Failed");
			System.out.println("Reason: Not able to load Webpage please check whether server is down");
		}
		driver.manage().window().maximize();
	}

	@Test
	public void verifyAboutUs() throws InterruptedException, IOException {
		driver.findElement(By.id("About Us")).click();
		// Looking in the page source first turns a missing page into a failure message instead of
		// a findElement exception.
		if (driver.getPageSource().contains("PID-ab2-pg")) {
			String expected = "This is about page. Lorem Ipsum Dipsum is simply dummy text of the printing and typesetting industry. Lorem Ipsum has been the industry's standard dummy text ever since the 1500s, when an unknown printer took a galley of type and scrambled it to make a type specimen book. It has survived not only five centuries, but also the leap into electronic typesetting, remaining essentially unchanged. It was popularised in the 1960s with the release of Letraset sheets containing Lorem Ipsum passages, and more recently with desktop publishing software like Aldus PageMaker including versions of Lorem Ipsum.";
			String actual = driver.findElement(By.id("PID-ab2-pg")).getText();
			// Exact match, so any whitespace or wording difference fails.
			if (actual.equals(expected)) {
				System.out.println("TestResult: Passed");
				System.out.println("Reason: About Us link content matching");
			} else {
				System.out.println("TestResult: Failed");
				System.out.println("Reason:Test Case Failed: About Us link content not matching with expected one");
				Assert.fail();
			}
			String os = System.getProperty("os.name");
			System.out.println("OS: " + os);
		} else {
			System.out.println("TestResult: Failed");
			System.out.println("Reason: Not able to load Webpage, please check whether server is down");
			Assert.fail();
		}
		Thread.sleep(2000);
	}

	public static void main(String[] args) {
		if(args.length != 2) {
			System.out.println("This Java programme expect two command line argument : <java binary> <ip> <port>");
			System.exit(1);
		}
		String ipaddr = args[0];
		String portNo = args[1];
		System.out.println("Entered IP address is " + ipaddr );
		System.out.println("Entered Port number is " + portNo);
		// A port that is not an integer throws NumberFormatException here.
		int port =  Integer.parseInt(args[1]);
		url = String.format("http://" +ipaddr+":"+port);
		System.out.println("formed url is " + url);
		TestNG testng = new TestNG();
		Class [] classes = {test_web.class};
		testng.setTestClasses(classes);
		testng.run();
				
	}

	@AfterMethod
	public void close() {
		// Runs after each test, so every test gets a fresh browser session.
		driver.quit();
	}

}
