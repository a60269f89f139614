// Stand-in for the host: plays the agent and Akka's Route.asyncHandler around the woven hooks,
// setting each original body on OriginMethod as the woven Akka code would run it.
package example;

import akka.dispatch.Futures;
import akka.http.javadsl.model.headers.RawHeader;
import akka.http.scaladsl.marshalling.Marshal;
import akka.http.scaladsl.marshalling.Marshaller;
import akka.http.scaladsl.marshalling.Marshaller$;
import akka.http.scaladsl.marshalling.ToResponseMarshallable;
import akka.http.scaladsl.model.HttpRequest;
import akka.http.scaladsl.model.HttpResponse;
import akka.http.scaladsl.server.Route$;
import akka.http.scaladsl.server.RouteResult;

import scala.Function1;
import scala.concurrent.Await;
import scala.concurrent.ExecutionContext$;
import scala.concurrent.Future;
import scala.concurrent.duration.Duration;

import valvadex.agent.api.weaving.OriginMethod;

public class Host {
	public static void main(String[] args) throws Exception {
		HttpRequest get = (HttpRequest) akka.http.javadsl.model.HttpRequest.GET("/users?id=7")
				.addHeader(RawHeader.create("User-Agent", "example/1.0"));
		OriginMethod.original = () -> Futures.successful(akka.http.javadsl.model.HttpResponse.create());
		Future routed = Route$.$anonfun$asyncHandler$1((Function1) null, null, null, null, null, null, get);
		OriginMethod.original = () -> Marshaller$.MODULE$.fromResponse();
		Marshaller<Object, HttpResponse> marshaller = new ToResponseMarshallable() {
		}.marshaller();
		HttpResponse response = Await.result(new Marshal<Object>(Await.result(routed, Duration.Inf()))
				.toResponseFor(get, marshaller, ExecutionContext$.MODULE$.global()), Duration.Inf());
		OriginMethod.original = () -> response;
		System.out.println("GET /users status " + Route$.$anonfun$asyncHandler$2(new RouteResult.Complete(response)).status());

		HttpRequest post = (HttpRequest) akka.http.javadsl.model.HttpRequest.POST("/orders");
		HttpResponse created = ((HttpResponse) akka.http.javadsl.model.HttpResponse.create()).withStatus(201);
		OriginMethod.original = () -> Futures.successful(created);
		Route$.$anonfun$asyncHandler$1(null, null, null, null, null, (Function1) null, post);
		OriginMethod.original = () -> created;
		System.out.println("POST /orders status " + Route$.$anonfun$asyncHandler$2(new RouteResult.Complete(created)).status());
	}
}
