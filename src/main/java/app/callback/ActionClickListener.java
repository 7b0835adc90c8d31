/*
 * Turns one click into one of two screen actions, chosen by an integer fixed when the listener is
 * built. With kind 0 the host is treated as a conversation screen: a tap either shows a short
 * toast or asks the screen's permission helper for RECORD_AUDIO, handing it a new
 * ConversationCallback. With any other kind the host is treated as a login screen, and a tap
 * passes a long HTML terms text to DialogHelper.showPrivacyDialog. Each branch casts the stored
 * host to the screen type it needs, so the kind and the host must be paired correctly at
 * construction. Both fields are final, and each click reads the activity's own fields afresh, so
 * what a tap does can change with the activity's state.
 */
package app.callback;

import android.view.View;
import android.widget.Toast;

import com.telsaza.science.R;
import com.telsaza.telsaza.activities.ConversationActivity;
import com.telsaza.telsaza.feature.login.LoginActivity;

import androidx.appcompat.app.AppCompatActivity;
import app.core.DialogHelper;

import java.util.Objects;

import permissions.PermissionRequester;

/**
 * Final and implementing only View.OnClickListener, so onClick is its one behaviour. One instance
 * can be attached to several views, and all of them trigger the same branch because kind never
 * changes after construction. The instance holds an ordinary Java reference to the host activity
 * for as long as any view keeps the listener, and nothing in the class ever clears or swaps that
 * reference.
 */
public final class ActionClickListener implements View.OnClickListener {
  /**
   * Typed as the general AppCompatActivity so one listener class can serve both screens. The
   * concrete type is recovered only by the casts inside onClick. Public and final, so other code
   * can read it but never reassign it. A null host is stored as is. Casting null succeeds, so in
   * the kind 0 branch the failure comes one step later, as a NullPointerException when
   * hasMediaIssue is read.
   */
  public final AppCompatActivity host;
  // 0: request microphone access in a conversation, otherwise: show the terms of service
  public final int kind;

  /**
   * Takes the screen first and the kind second, and assigns the fields in the opposite order,
   * which makes no difference. Nothing is validated, so a mismatch such as kind 0 with a
   * LoginActivity host is only caught as a ClassCastException on the first click. Example: new
   * ActionClickListener(conversationScreen, 0) gives the microphone action, while new
   * ActionClickListener(loginScreen, 1) and new ActionClickListener(loginScreen, 5) both give the
   * terms dialog.
   */
  public ActionClickListener(AppCompatActivity hostScreen, int type) {
    // Any int is accepted. Only 0 selects the microphone branch; every other value, negative
    // numbers and Integer.MAX_VALUE included, falls to the default terms branch.
    this.kind = type;
    // Stored without a null check or a type check. Whether the screen really is a
    // ConversationActivity or a LoginActivity is left to the casts at click time.
    this.host = hostScreen;
  }

  /**
   * Runs once per click. The clicked view v is never read, so the outcome depends only on kind and
   * on the host's fields at the moment of the tap, not on which view was tapped. Nothing is caught
   * here: a failed cast, the null check on the requester, or any exception from the toast, the
   * requester or the dialog helper propagates out of the click handler to the caller.
   */
  @Override
  public final void onClick(View v) {
    // Switches on the int kind. Case 0 ends in a break, so control never falls through into the
    // default branch, and default takes every value that is not 0. Adding another action means
    // adding a new case above default and pairing its kind with the right host type at
    // construction.
    switch (kind) {
      // Microphone path. From here on the host is required to be a ConversationActivity.
      case 0:
        // Casting here rather than in the constructor means a wrongly typed host goes unnoticed
        // until the first click. If host is a LoginActivity, or any activity that is not a
        // ConversationActivity, this line throws ClassCastException, and neither the toast nor the
        // permission request happens. Every later step in this branch reads through this one cast
        // reference.
        final ConversationActivity activity = (ConversationActivity) host;
        // Read from the activity at click time, not captured at construction, so the same listener
        // switches behaviour if the flag changes between taps. Example: while the flag is true,
        // each tap shows only the toast and leaves the branch, with no requester lookup and no
        // ConversationCallback created. Once the flag is false, the next tap goes through the
        // permission request path.
        if (activity.hasMediaIssue) {
          // The toast text is resolved from the string resource R.string.media_issue through the
          // activity, and the same activity serves as the Context that owns the toast.
          // LENGTH_SHORT selects the platform's short display duration. The show() call is
          // required, because makeText only builds the Toast object and does not display it.
          Toast.makeText(activity, activity.getString(R.string.media_issue), Toast.LENGTH_SHORT).show();
        } else {
          // The requester, the target screen and the result handler are read into locals first.
          // That way the null check below covers exactly the reference that request is later
          // called on, even if the activity's field were reassigned in between.
          PermissionRequester permissionRequester = activity.permissionRequester;
          // The screen handed to the request is the activity's own thisActivity field, not the
          // cast host itself. Both are typed ConversationActivity, but this code never checks that
          // they are the same object; it just forwards whatever thisActivity holds at the moment
          // of the click.
          ConversationActivity hostScreen = activity.thisActivity;
          // A fresh ConversationCallback wrapping the activity is built on every tap that gets
          // past the flag check, so repeated taps create separate callback objects, each handed to
          // its own request. It is built before the null check on the requester, so a null
          // requester still costs one construction before the exception is thrown.
          ConversationCallback result = new ConversationCallback(activity);
          // Throws NullPointerException here if the activity has no requester, which ends the
          // branch before request is reached. The value requireNonNull returns is discarded,
          // because only the check matters; the call below uses the local it tested.
          Objects.requireNonNull(permissionRequester);
          // The permission list is a new one-element array holding the RECORD_AUDIO permission
          // name as a plain string literal, built anew on each call. The screen and the callback
          // object go to the requester together; what happens next, and when the callback is used,
          // is up to PermissionRequester.
          permissionRequester.request(hostScreen, new String[]{"android.permission.RECORD_AUDIO"}, result);
        }
        // Leaves the switch so the microphone branch does not run on into the terms branch below;
        // without it a kind 0 tap would also cast the host to LoginActivity and fail.
        break;
      // Every kind other than 0 lands here, so the terms dialog is the fallback action, including
      // for kind values that no caller meant to use.
      default:
        // As in the other branch, the cast happens at click time. A host that is not a
        // LoginActivity, such as a ConversationActivity paired with a non-zero kind, throws
        // ClassCastException before the text is passed anywhere and before any dialog appears.
        final LoginActivity activity1 = (LoginActivity) host;
        // The terms text is one HTML fragment joined from string literals with +. Because every
        // part is a literal, Java treats the whole expression as a single compile-time constant,
        // so a tap does not rebuild it. The markup opens four div elements that stay open: body,
        // container and two plain inner divs; the page-header div closes right after its heading.
        // The four closing div tags at the end match them, so editing the text means keeping that
        // balance. Quotes inside are escaped as \" and line breaks as \n.
        String str = "<div id=\"body\"> \n" +
                "<div class=\"container\">\n" +
                "\t<div class=\"page-header text-center\">\n" +
                "\t\t<h1> Brightlearn Terms of Service</h1>\n" +
                "\t</div>\n" +
                "    <div>\n" +
                "        <p>Effective: 19-Feb-2015\n" +
                "        <br>\n" +
                "           Modified: 3-March-2016</p>\n" +
                "    <div>\n" +
                "        <p>These Terms of Service(referred to <strong>Terms</strong> in this Terms of Service) govern your access to\n" +
                "        and use of the products, services, websites, and applications offered by service <strong>brightlearn</strong>. Your\n" +
                "access to and use of the Service is conditioned on your acceptance of and compliance with\n" +
                "these Terms. By accessing or using the Service you agree to be bound by these Terms. If\n" +
                "you do not agree to any of these terms please do not use the Service.\n" +
                "</p><br>\n" +
                "\n" +
                "\t<p class=\"lead\">Use of the Service</p>\n" +
                "<p>These Terms of Service apply to all users of the Service, including users who are also\n" +
                "contributors of Content on the Service. “Content” includes the text, software, scripts,\n" +
                "graphics, photos, sounds, music, videos, audiovisual combinations, interactive features\n" +
                "and other materials you may view on, access through, or contribute to the Service. The\n" +
                "Service includes all aspects of brightlearn, including but not limited to all products, software\n" +
                "and services offered via brightlearn website and application. You may use the Service only if\n" +
                "you can form a binding contract with brightlearn, and only in compliance with these Terms\n" +
                "and all applicable local, state, national, and international laws, rules and regulations.\n" +
                "The Service may contain links to third party websites that are not owned or controlled by\n" +
                "brightlearn. brightlearn has no control over, and assumes no responsibility for, the content,\n" +
                "privacy policies, or practices of any third party websites. In addition, brightlearn will not and\n" +
                "cannot censor or edit the content of any third-party site. By using the Service, you\n" +
                "expressly relieve brightlearn from any and all liability arising from your use of any third-party\n" +
                "website.</p>\n" +
                "\n" +
                "<p>Accordingly, we encourage you to be aware when you leave the Service and to read the\n" +
                "terms and conditions and privacy policy of each other website that you visit.\n" +
                "We may, without prior notice, change the Service; stop providing the Service or features of\n" +
                "the Service, to you or to users generally; or create usage limits for the Service.\n" +
                "When creating your account, you must provide accurate and complete information. You\n" +
                "are solely responsible for the activity that occurs on your account, and you must keep your\n" +
                "account password secure. You are responsible for safeguarding the password that you use\n" +
                "to access the Service and for any activities or actions under your password. We encourage\n" +
                "you to use \"strong\" passwords (that use a combination of upper and lower case letters,\n" +
                "numbers and symbols) with your account. brightlearn will not be liable for any loss or\n" +
                "damage arising from your failure to comply with this instruction. You must notify brightlearn\n" +
                "immediately of any breach of security or unauthorized use of your account.\n" +
                "Although brightlearn will not be liable for your losses caused by any unauthorized use of your\n" +
                "account, you may be liable for the losses of Brightlearn or others due to such unauthorized\n" +
                "use.</p>\n" +
                "\n" +
                "<p>You represent that you are over the age of thirteen (13) years old. If you are over thirteen,\n" +
                "but under the legal age of majority, your parent or legal guardian must consent to this\n" +
                "Terms of Service and Privacy Policy, and affirm that they accept this Agreement on behalf\n" +
                "of, and bear all legal and financial responsibility and liability for the actions of, any child\n" +
                "between the age of 13 and majority, and expressly ratify and confirm any acts of any such\n" +
                "child and all users of the account.\n" +
                "</p>\n" +
                "<br>\n" +
                "<p class=\"lead\">General Use of the Service—Permissions and Restrictions</p>\n" +
                "<p>brightlearn hereby grants you permission to access and use the Service as set forth in these\n" +
                "Terms of Service, provided that:</p>\n" +
                "<p>&nbsp;&nbsp;&nbsp;&nbsp;You agree not to distribute in any medium any part of the Service or the Content\n" +
                "without brightlearn's prior written authorization, unless brightlearn makes available the\n" +
                "means for such distribution through functionality offered by the Service (such as\n" +
                "Embedding page).</p>\n" +
                "<p>&nbsp;&nbsp;&nbsp;&nbsp;You agree not to alter or modify any part of the Service.</p>\n" +
                "<p>&nbsp;&nbsp;&nbsp;&nbsp;You agree not to use the Service for any of the following commercial uses unless you\n" +
                "obtain brightlearn's prior written approval:</p>\n" +
                "<ul>\n" +
                "<li>the sale of access to the Service;</li>\n" +
                "\n" +
                "<li>the sale of advertising, sponsorships, or promotions placed on or within the\n" +
                "Service or Content; or</li>\n" +
                "<li>the sale of advertising, sponsorships, or promotions on any page of an ad-\n" +
                "enabled blog or website containing Content delivered via the Service, unless\n" +
                "other material not obtained from brightlearn appears on the same page and is of\n" +
                "sufficient value to be the basis for such sales.</li>\n" +
                "</ul>\n" +
                "<p>Prohibited commercial uses do not include: uploading an original content to brightlearn,\n" +
                "or maintaining an original account on brightlearn, to promote your work and ability to\n" +
                "teach;</p>\n" +
                "<p>You agree not to use or launch any automated system, including without limitation,\n" +
                "\"robots,\" \"spiders,\" or \"offline readers,\" that accesses the Service in a manner that sends\n" +
                "more request messages to the brightlearn servers in a given period of time than a human can\n" +
                "reasonably produce in the same period by using a conventional on-line web browser.\n" +
                "Notwithstanding the foregoing, brightlearn grants the operators of public search engines\n" +
                "permission to use spiders to copy materials from the site for the sole purpose of and\n" +
                "solely to the extent necessary for creating publicly available searchable indices of the\n" +
                "materials, but not caches or archives of such materials. brightlearn reserves the right to\n" +
                "revoke these exceptions either generally or in specific cases. You agree not to collect or\n" +
                "harvest any personally identifiable information, including account names, from the\n" +
                "Service, nor to use the communication systems provided by the Service (e.g., comments,\n" +
                "email) for any commercial solicitation purposes. You agree not to solicit, for commercial\n" +
                "purposes, any users of the Service with respect to their Content.\n" +
                "In your use of the Service, you will comply with all applicable laws.\n" +
                "Brightlearn reserves the right to discontinue any aspect of the Service at any time.\n" +
                "</p><br>\n" +
                "<p class=\"lead\"> Brightlearn Content</p>\n" +
                "<p>\"Content\" means any information, text, graphics, or other materials uploaded,\n" +
                "downloaded or appearing on the Service.<i style=\"color:red\"> brightlearn retains ownership of all Content by brightlearn available on the Service.</i>\n" +
                "</p>\n" +
                "<p style=\"font-weight:700\">All content(video,images, text or any other form) available on brightlearn.example by brightlearn is copyrighted and licensed. Any form of reproduction, full or partial, in any medium will be charged with a legal notice and further suit.</p>\n" +
                "<br>\n" +
                "\n" +
                "\n" +
                "\n" +
                "<p class=\"lead\"> User Content</p>\n" +
                "<p>\"Content\" means any information, text, graphics, or other materials uploaded,\n" +
                "downloaded or appearing on the Service.<i style=\"color:red\"> You retain ownership of all Content you\n" +
                "submit, post, display, or otherwise make available on the Service.</i></p>\n" +
                "\n" +
                "<p>As a brightlearn account holder you may submit “Content” to the Service. You understand that\n" +
                "brightlearn does not guarantee any confidentiality with respect to any Content you submit.</p>\n" +
                "<p>You shall be solely responsible for your own Content and the consequences of submitting and\n" +
                "publishing your Content on the Service. You affirm, represent, and warrant that you own or\n" +
                "have the necessary licenses, rights, consents, and permissions to publish Content you submit;\n" +
                "and you license to brightlearn all patent, trademark, trade secret, copyright, or other proprietary\n" +
                "rights in and to such Content for publication on the Service pursuant to these Terms of\n" +
                "Service. The content should not be defamatory, abusive, threatening, harassing, hateful,\n" +
                "offensive or otherwise violates any law or right of any third party ; creates an impression\n" +
                "that you know is incorrect, misleading, or deceptive, including by impersonating others or\n" +
                "otherwise misrepresenting your affiliation with a person or entity ; contains other\n" +
                "people's private or personally identifiable information without their express authorization\n" +
                "and permission, and/or ‘ contains or links to a virus, trojan horse, worm, time bomb or\n" +
                "other computer programming routine or engine that is intended to damage, detrimentally\n" +
                "interfere with, surreptitiously intercept or expropriate any system, data or information.\n" +
                "Brightlearn reserves the right in its discretion to remove any Content from the Site, suspend\n" +
                "or terminate your account at any time, or pursue any other remedy or relief available\n" +
                "under equity or law.</p>\n" +
                "<p>For clarity, you retain all of your ownership rights in your Content. However, by submitting\n" +
                "Content to brightlearn, you hereby grant Brightlearn a worldwide, non-exclusive, royalty-free,\n" +
                "sublicenseable and transferable license to use, reproduce, distribute, prepare derivative works\n" +
                "of, display, publish, adapt, make available online or electronically transmit, and perform the\n" +
                "Content in connection with the Service and brightlearn's (and its successors' and affiliates')\n" +
                "business, including without limitation for promoting and redistributing part or all of the\n" +
                "Service (and derivative works thereof) in any media formats and through any media channels.\n" +
                "You also hereby grant each user of the Service a non-exclusive license to access your Content\n" +
                "through the Service, and to use, reproduce, distribute, display, publish, make available online\n" +
                "or electronically transmit, and perform such Content as permitted through the functionality of\n" +
                "the Service and under these Terms of Service. The above licenses granted by you in Content\n" +
                "you submit to the Service terminate within a commercially reasonable time after you remove\n" +
                "or delete your content from the Service. You understand and agree, however, that Brightlearn\n" +
                "may retain, but not display, distribute, or perform, server copies of your videos that have been\n" +
                "removed or deleted. The above licenses granted by you in user comments you submit are\n" +
                "perpetual and irrevocable.</p>\n" +
                "<p>You further agree that Content you submit to the Service will not contain third party\n" +
                "copyrighted material, or material that is subject to other third party proprietary rights, unless\n" +
                "you have permission from the rightful owner of the material or you are otherwise legally\n" +
                "entitled to post the material and to</p>\n" +
                "<p>&nbsp;&nbsp;Brightlearn does not endorse any Content submitted to the Service by any user or other\n" +
                "licensor, or any opinion, recommendation, or advice expressed therein, and brightlearn\n" +
                "expressly disclaims any and all liability in connection with Content. brightlearn does not permit\n" +
                "copyright infringing activities and infringement of intellectual property rights on the Service,\n" +
                "and brightlearn will remove all Content if properly notified that such Content infringes on\n" +
                "another's intellectual property rights. Brightlearn reserves the right to remove Content without\n" +
                "prior notice.</p>\n" +
                "<p>Brightlearn does not endorse any Content submitted to the Service by any user or other\n" +
                "licensor, or any opinion, recommendation, or advice expressed therein, and brightlearn\n" +
                "expressly disclaims any and all liability in connection with Content. brightlearn does not permit\n" +
                "copyright infringing activities and infringement of intellectual property rights on the Service,\n" +
                "and brightlearn will remove all Content if properly notified that such Content infringes on\n" +
                "another's intellectual property rights. Brightlearn reserves the right to remove Content without\n" +
                "prior notice.</p>\n" +
                "<p>We may modify or adapt your Content in order to transmit, display or distribute it over\n" +
                "computer networks and in various media and/or make changes to your Content as are\n" +
                "necessary to conform and adapt that Content to any requirements or limitations of any\n" +
                "networks, devices, services or media.</p><br>\n" +
                "<p class=\"lead\">Rules</p>\n" +
                "<p>You must not do any of the following while accessing or using the Service: (i) use the\n" +
                "Service for any unlawful purposes or for promotion of illegal activities; (ii) upload or post\n" +
                "any Content (as defined above) in violation of the provisions contained in these terms; (iii)\n" +
                "use the Service for the purpose of spamming anyone; (iv) access or tamper with non-\n" +
                "public areas of the Service, brightlearn's computer systems, or the technical delivery systems\n" +
                "of brightlearn's providers; (v) probe, scan, or test the vulnerability of any system or network\n" +
                "or breach or circumvent any security or authentication measures; (vi) access or search or\n" +
                "attempt to access or search the Service by any means (automated or otherwise) other\n" +
                "than through the currently available, published interfaces that are provided by brightlearn\n" +
                "(and only pursuant to those terms and conditions), unless you have been specifically\n" +
                "allowed to do so in a separate agreement with brightlearn (crawling the Service is permissible\n" +
                "in accordance with these Terms, but scraping the Service without the prior consent of\n" +
                "brightlearn except as permitted by these Terms is expressly prohibited); (vii) forge any\n" +
                "TCP/IP packet header or any part of the header information in any email or posting, or in\n" +
                "any way use the Service to send altered, deceptive or false source-identifying information;\n" +
                "or (viii) interfere with or disrupt (or attempt to do so) the access of any user, host or\n" +
                "network, including, without limitation, sending a virus, overloading, flooding, spamming,\n" +
                "mail-bombing the Service, or by scripting the creation of Content in such a manner as to\n" +
                "interfere with or create an undue burden on the Service.</p>\n" +
                "<p>We may make available one or more APIs for interacting with the Service. Your use of any\n" +
                "brightlearn API is subject to these terms and the brightlearn API Rules, which will be posted\n" +
                "before we make these APIs available (as part of these Terms).</p><br>\n" +
                "<p class=\"lead\">Proprietary Rights</p>\n" +
                "<p>All right, title, and interest in and to the Service (excluding Content provided by users) are\n" +
                "and will remain the exclusive property of brightlearn and its licensors. The Service is\n" +
                "protected by copyright, trademark, and other laws of both India and foreign countries.\n" +
                "Except as expressly provided herein, nothing in the Terms gives you a right to use the\n" +
                "brightlearn name or any of the brightlearn trademarks, logos, domain names, and other\n" +
                "distinctive brand features. Any feedback, comments, or suggestions you may provide\n" +
                "regarding the Service is entirely voluntary and we will be free to use such feedback,\n" +
                "comments or suggestions as we see fit and without any obligation to you.</p>\n" +
                "<p>The Service may include advertisements, which may be targeted to the Content or\n" +
                "information on the Service, queries made through the Service, or other information. The\n" +
                "types and extent of advertising by brightlearn on the Service are subject to change. In\n" +
                "consideration for brightlearn granting you access to and use of the Service, you agree that\n" +
                "brightlearn and its third party providers and partners may place such advertising on the\n" +
                "Service or in connection with the display of Content or information from the Service\n" +
                "whether submitted by you or others.</p><br>\n" +
                "<p class=\"lead\">Copyright Policy</p>\n" +
                "<p>Brightlearn respects the intellectual property rights of others and expects users of the\n" +
                "Service to do the same. We will respond to notices of alleged copyright infringement that\n" +
                "comply with applicable law and are properly provided to us. If you believe that your\n" +
                "Content has been copied in a way that constitutes copyright infringement, please provide\n" +
                "us (admin[at]brightlearn[dot]example) with the following information in accordance with the\n" +
                "Digital Millennium Copyright Act: (i) a physical or electronic signature of the copyright\n" +
                "owner or a person authorized to act on their behalf; (ii) identification of the copyrighted\n" +
                "work claimed to have been infringed; (iii) identification of the material that is claimed to\n" +
                "be infringing or to be the subject of infringing activity and that is to be removed or access\n" +
                "to which is to be disabled, and information reasonably sufficient to permit us to locate the\n" +
                "material; (iv) your contact information, including your address, telephone number, and an\n" +
                "email address; (v) a statement by you that you have a good faith belief that use of the\n" +
                "material in the manner complained of is not authorized by the copyright owner, its agent,\n" +
                "or the law; and (vi) a statement that the information in the notification is accurate, and,\n" +
                "under penalty of perjury, that that you are authorized to act on behalf of the copyright\n" +
                "owner.</p><br>\n" +
                "<p class=\"lead\">Links</p>\n" +
                "<p>The Service may contain links to third-party websites or resources. You acknowledge and\n" +
                "agree that we are not responsible or liable for: (i) the availability or accuracy of such\n" +
                "websites or resources; or (ii) the content, products, or services on or available from such\n" +
                "websites or resources. Links to such websites or resources do not imply any endorsement\n" +
                "by brightlearn of such websites or resources or the content, products, or services available\n" +
                "from such websites or resources. You acknowledge sole responsibility for and assume all\n" +
                "risk arising from your use of any such websites or resources.</p><br>\n" +
                "<p class=\"lead\">Warranty Disclaimer</p>\n" +
                "<p>YOU AGREE THAT YOUR USE OF THE SERVICES SHALL BE AT YOUR SOLE RISK. TO THE FULLEST\n" +
                "EXTENT PERMITTED BY LAW, brightlearn, ITS OFFICERS, DIRECTORS, EMPLOYEES, AND AGENTS\n" +
                "EXCLUDE ALL WARRANTIES, EXPRESS OR IMPLIED, IN CONNECTION WITH THE SERVICES AND\n" +
                "YOUR USE THEREOF. TO THE FULLEST EXTENT PERMITTED BY LAW, brightlearn EXCLUDES ALL\n" +
                "WARRANTIES, CONDITIONS, TERMS OR REPRESENTATIONS ABOUT THE ACCURACY OR\n" +
                "COMPLETENESS OF THIS SITE'S CONTENT OR THE CONTENT OF ANY SITES LINKED TO THIS\n" +
                "SITE AND ASSUMES NO LIABILITY OR RESPONSIBILITY FOR ANY (I) ERRORS, MISTAKES, OR\n" +
                "INACCURACIES OF CONTENT, (II) PERSONAL INJURY OR PROPERTY DAMAGE, OF ANY NATURE\n" +
                "WHATSOEVER, RESULTING FROM YOUR ACCESS TO AND USE OF OUR SERVICES, (III) ANY\n" +
                "UNAUTHORIZED ACCESS TO OR USE OF OUR SECURE SERVERS AND/OR ANY AND ALL\n" +
                "PERSONAL INFORMATION AND/OR FINANCIAL INFORMATION STORED THEREIN, (IV) ANY\n" +
                "INTERRUPTION OR CESSATION OF TRANSMISSION TO OR FROM OUR SERVICES, (IV) ANY\n" +
                "BUGS, VIRUSES, TROJAN HORSES, OR THE LIKE WHICH MAY BE TRANSMITTED TO OR THROUGH\n" +
                "OUR SERVICES BY ANY THIRD PARTY, AND/OR (V) ANY ERRORS OR OMISSIONS IN ANY\n" +
                "CONTENT OR FOR ANY LOSS OR DAMAGE OF ANY KIND INCURRED AS A RESULT OF THE USE\n" +
                "OF ANY CONTENT POSTED, EMAILED, TRANSMITTED, OR OTHERWISE MADE AVAILABLE VIA\n" +
                "THE SERVICES. BRIGHTLEARN DOES NOT WARRANT, ENDORSE, GUARANTEE, OR ASSUME\n" +
                "RESPONSIBILITY FOR ANY PRODUCT OR SERVICE ADVERTISED OR OFFERED BY A THIRD PARTY\n" +
                "THROUGH THE SERVICES OR ANY HYPERLINKED SERVICES OR FEATURED IN ANY BANNER OR\n" +
                "OTHER ADVERTISING, AND BRIGHTLEARN WILL NOT BE A PARTY TO OR IN ANY WAY BE\n" +
                "RESPONSIBLE FOR MONITORING ANY TRANSACTION BETWEEN YOU AND THIRD-PARTY\n" +
                "PROVIDERS OF PRODUCTS OR SERVICES. AS WITH THE PURCHASE OF A PRODUCT OR SERVICE\n" +
                "THROUGH ANY MEDIUM OR IN ANY ENVIRONMENT, YOU SHOULD USE YOUR BEST JUDGMENT\n" +
                "AND EXERCISE CAUTION WHERE APPROPRIATE.</p><br>\n" +
                "<p class=\"lead\">Disclaimers; Indemnity</p>\n" +
                "<p>Your access to and use of the Service or any Content is at your own risk. You understand\n" +
                "and agree that the Service is provided to you on an \"AS IS\" and \"AS AVAILABLE\" basis.\n" +
                "Without limiting the foregoing, BRIGHTLEARN AND ITS PARTNERS DISCLAIM ANY WARRANTIES,\n" +
                "EXPRESS OR IMPLIED, OF MERCHANTABILITY, FITNESS FOR A PARTICULAR PURPOSE, OR\n" +
                "NON-INFRINGEMENT. We make no warranty and disclaim all responsibility and liability for\n" +
                "the completeness, accuracy, availability, timeliness, security or reliability of the Service or\n" +
                "any content thereon. Brightlearn will not be responsible or liable for any harm to your\n" +
                "computer system, loss of data, or other harm that results from your access to or use of\n" +
                "the Service, or any Content. You also agree that Brightlearn has no responsibility or liability\n" +
                "for the deletion of, or the failure to store or to transmit, any Content and other\n" +
                "communications maintained by the Service. We make no warranty that the Service will\n" +
                "meet your requirements or be available on an uninterrupted, secure, or error-free basis.\n" +
                "No advice or information, whether oral or written, obtained from Brightlearn or through the\n" +
                "Service, will create any warranty not expressly made herein.</p>\n" +
                "<p>TO THE MAXIMUM EXTENT PERMITTED BY APPLICABLE LAW, BRIGHTLEARN AND ITS\n" +
                "AFFILIATES, OFFICERS, EMPLOYEES, AGENTS, PARTNERS AND LICENSORS WILL NOT BE\n" +
                "LIABLE FOR ANY DIRECT, INDIRECT, INCIDENTAL, SPECIAL, CONSEQUENTIAL OR PUNITIVE\n" +
                "DAMAGES, INCLUDING WITHOUT LIMITATION, LOSS OF PROFITS, DATA, USE, GOOD-WILL,\n" +
                "OR OTHER INTANGIBLE LOSSES, RESULTING FROM (i) YOUR ACCESS TO OR USE OF OR\n" +
                "INABILITY TO ACCESS OR USE THE SERVICE; (ii) ANY CONDUCT OR CONTENT OF ANY\n" +
                "THIRD PARTY ON THE SERVICE, INCLUDING WITHOUT LIMITATION, ANY DEFAMATORY,\n" +
                "OFFENSIVE OR ILLEGAL CONDUCT OF OTHER USERS OR THIRD PARTIES; (iii) ANY CONTENT\n" +
                "OBTAINED FROM THE SERVICE; AND (iv) UNAUTHORIZED ACCESS, USE OR ALTERATION OF\n" +
                "YOUR TRANSMISSIONS OR CONTENT, WHETHER BASED ON WARRANTY, CONTRACT, TORT\n" +
                "(INCLUDING NEGLIGENCE) OR ANY OTHER LEGAL THEORY, WHETHER OR NOT BRIGHTLEARN\n" +
                "HAS BEEN INFORMED OF THE POSSIBILITY OF SUCH DAMAGE, AND EVEN IF A REMEDY SET\n" +
                "FORTH HEREIN IS FOUND TO HAVE FAILED OF ITS ESSENTIAL PURPOSE.</p>\n" +
                "<p>Some jurisdictions do not allow the exclusion of certain warranties or the exclusion or\n" +
                "limitation of liability for consequential or incidental damages, so the limitations above\n" +
                "may not apply to you.</p>\n" +
                "<p>If anyone brings a claim against us related to your actions or Content on the Service, or\n" +
                "actions or Content by or from someone using your account, you will indemnify and hold\n" +
                "us harmless from and against all damages, losses, and expenses of any kind (including\n" +
                "reasonable legal fees and costs) related to such claim.</p><br>\n" +
                "<p class=\"lead\">Open Source Licenses</p>\n" +
                "<p>The Brightlearn Service and Applications may contain or be provided together with open\n" +
                "source software. Each item of open source software is subject to its own applicable license\n" +
                "terms, which can be found at <a>http://www.brightlearn.example/about/open_source_tos</a> and/or in\n" +
                "the Brightlearn application's documentation or the applicable help, notices, about or source\n" +
                "files. Copyrights to the open source software are held by the respective copyright holders\n" +
                "indicated therein.</p><br>\n" +
                "<p class=\"lead\">General Terms</p>\n" +
                "<p>These Terms and any action related thereto will be governed by the laws of the\n" +
                "India without regard to or application of its conflict of law provisions or your state or\n" +
                "country of residence. Unless submitted to arbitration as set forth in the following\n" +
                "paragraph, all claims, legal proceedings or litigation arising in connection with the Service\n" +
                "will be brought solely in India, and you consent to the jurisdiction\n" +
                "of and venue in such courts and waive any objection as to inconvenient forum.\n" +
                "</p>\n" +
                "<p>For any claim (excluding claims for injunctive or other equitable relief) under these Terms\n" +
                "where the total amount of the award sought is less than $10,000, the party requesting\n" +
                "relief may elect to resolve the dispute through binding non-appearance-based arbitration.\n" +
                "The party electing such arbitration shall initiate the arbitration through an established\n" +
                "alternative dispute resolution (\"ADR\") provider mutually agreed upon by the parties. The\n" +
                "ADR provider and the parties must comply with the following rules: a) the arbitration shall\n" +
                "be conducted by telephone, online and/or be solely based on written submissions, as\n" +
                "selected by the party initiating the arbitration; b) the arbitration shall not involve any\n" +
                "personal appearance by the parties or witnesses unless otherwise mutually agreed by the\n" +
                "parties; and c) any judgment on the award rendered by the arbitrator may be entered in\n" +
                "any court of competent jurisdiction.</p>\n" +
                "<p>These Terms are the entire and exclusive agreement between Brightlearn and you regarding\n" +
                "the Service (excluding any services for which you have a separate agreement with Brightlearn\n" +
                "that is explicitly in addition or in place of these Terms), and these Terms supersede and\n" +
                "replace any prior agreements between Brightlearn and you regarding the Service.</p>\n" +
                "<p>The failure of Brightlearn to enforce any right or provision of these Terms will not be deemed\n" +
                "a waiver of such right or provision. In the event that any provision of these Terms is held\n" +
                "to be invalid or unenforceable, the remaining provisions of these Terms will remain in full\n" +
                "force and effect.</p>\n" +
                "<p>We may revise these Terms from time to time. The most current version will always be on\n" +
                "this page (or such other page as the Service may indicate). If the revision, in our sole\n" +
                "discretion, is material we will notify you via posting to our website or e-mail to the email\n" +
                "associated with your account. By continuing to access or use the Service after those\n" +
                "revisions become effective, you agree to be bound by the revised Terms.\n" +
                "</p>\n" +
                "\n" +
                "</div>\n" +
                "</div>\n" +
                "</div>\n" +
                "</div>";
        // The login activity and the finished markup go to DialogHelper.showPrivacyDialog exactly
        // as built above. The listener adds no formatting, escaping or title of its own, so how
        // the HTML is shown is entirely up to that helper. Each tap in this branch makes the same
        // call with the same string constant, so tapping twice asks the helper for the dialog
        // twice.
        DialogHelper.showPrivacyDialog(activity1, str);
        // Ends the default branch. Since it is the last case in the switch, this break only makes
        // the exit explicit; removing it would change nothing, but it keeps a later case added
        // below from being reached by fall-through.
        break;
    }
  }
}
